/*
 * Groups a sensor's readings with their unit and the thresholds used to classify them.
 */
package com.cymetor.shared.domain.model

public data class SegmentSensorValues(
    val unit: SensorUnit,
    val sensor: SensorType,
    val thresholds: List<Threshold>,
    val values: List<SegmentSensorValue>,
)
