/*
 * Bundles all homes, an optional selected home and possibly absent sensor values.
 */
package com.cymetor.shared.domain.model

data class HomesDeviceSensorValues(
    val selectedHome: Home?,
    val homes: List<Home>,
    val deviceSensorValues: List<DeviceSensorValues>?
)
