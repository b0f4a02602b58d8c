/*
 * Defines a parameterless tracking event named add_device_set_name_and_home, with no properties.
 */
package com.cymetor.analytics

object AddDeviceSetNameAndHome :
    TrackingEvent(
        name = "add_device_set_name_and_home"
    )
