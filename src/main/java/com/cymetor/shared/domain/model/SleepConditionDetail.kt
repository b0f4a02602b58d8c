/*
 * Describes one sensor's sleep condition, with a title, description and disruptor flag.
 */
package com.cymetor.shared.domain.model

data class SleepConditionDetail(
    val sensorType: SensorType,
    val title: String,
    val description: String,
    val isDisruptor: Boolean,
)
