/*
 * Pairs a day count with a list of sensor types, and checks neither value.
 */
package com.cymetor.shared.domain.model

class DeviceOnboardingHintBarInfo(
    val daysLeft: Int,
    val sensorTypes: List<SensorType>
)
