/*
 * Defines a parameterless tracking event named add_device_start, with no properties.
 */
package com.cymetor.analytics

object AddDeviceStartEvent :
    TrackingEvent(
        name = "add_device_start"
    )
