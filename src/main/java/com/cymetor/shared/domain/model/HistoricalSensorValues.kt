/*
 * Pairs segment sensor values with the details of their segments.
 */
package com.cymetor.shared.domain.model

data class HistoricalSensorValues(
    val sensorValues: SegmentSensorValues,
    val segments: List<SegmentDetails>
)
