/*
 * One trigger value, with a unit and threshold level that may be null.
 */
package com.cymetor.shared.domain.model

data class NotificationTrigger (
    val value: Double,
    val sensorUnit: SensorUnit?,
    val thresholdLevel: ThresholdLevel?
)
