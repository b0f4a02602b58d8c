/*
 * Immutable input for a sparkline graph: the time range shown, the visible period, the largest
 * allowed gap between values, stored values (null by default), values still being collected, and
 * whether colors are drawn.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.SparklineSensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues
import kotlin.ranges.ClosedRange
import kotlin.time.Duration
import kotlinx.datetime.Instant

data class SparklineGraphState(
    val graphTimeRange: ClosedRange<Instant>,
    val visibleTimePeriod: Long,
    val maxValueTimeGap: Duration,
    val sensorValues: SparklineSensorValues? = null,
    val collectingValues: List<SparklineSensorValue>,
    val showColors: Boolean = true,
)
