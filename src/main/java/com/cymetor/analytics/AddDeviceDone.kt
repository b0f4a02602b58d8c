/*
 * Defines a parameterless tracking event named add_device_done, with no properties.
 */
package com.cymetor.analytics

object AddDeviceDone :
    TrackingEvent(
        name = "add_device_done"
    )
