/*
 * Holds a night summary's title and description for one sensor type.
 */
package com.cymetor.shared.domain.model

data class NightSummary(
    val sensorType: SensorType,
    val title: String,
    val description: String
)
