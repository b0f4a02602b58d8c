/*
 * Defines a parameterless tracking event named device_sensor_available_data_show, with no
 * properties.
 */
package com.cymetor.analytics

object DeviceSensorAvailableDataShowEvent :
    TrackingEvent(
        name = "device_sensor_available_data_show"
    )
