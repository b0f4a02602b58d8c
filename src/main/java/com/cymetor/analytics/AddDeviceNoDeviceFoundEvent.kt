/*
 * Defines a parameterless tracking event named add_device_no_device_found, with no properties.
 */
package com.cymetor.analytics

object AddDeviceNoDeviceFoundEvent :
    TrackingEvent(
        name = "add_device_no_device_found"
    )
