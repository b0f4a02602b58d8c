/*
 * Immutable snapshot of a sensor graph: time range, download flags, display options and overlay
 * lists. Its derived flags are computed from the sensor values each time they are read.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType
import kotlin.time.Duration
import kotlinx.datetime.Instant

data class DeviceSensorGraphState(
    val graphTimeRange: ClosedRange<Instant>,
    val firstSampleDownloaded: Boolean = false,
    val lastSampleDownloaded: Boolean = false,
    val visibleTimePeriod: Long,
    val dateFormat: String,
    val maxValueTimeGap: Duration,
    val sensorValues: SegmentSensorValues? = null,
    val showMinMaxValues: Boolean = true,
    val showColors: Boolean,
    val shouldShowThresholds: Boolean = true,
    val annotations: List<GraphAnnotation>,
    val unavailableAreas: List<UnavailableArea>,
    val collectingAreas: List<CollectingArea>,
) {

    /**
     * False when sensorValues or its thresholds are null, or when the thresholds are empty; it is
     * recomputed on every access.
     */
    private val hasThresholds
        get() = sensorValues?.thresholds?.isNotEmpty() ?: false

    /**
     * Can the user toggle the show thresholds switch, and should it be enabled?
     */
    val thresholdsSwitchEnabled: Boolean
        get() = hasThresholds

    /**
     * Should we show the thresholds in the graph.
     */
    val showThresholds: Boolean
        get() = hasThresholds && shouldShowThresholds

    /**
     * True only for SLA and LUX sensors; any other sensor, or null sensorValues, gives false.
     */
    val showZeroLine
        get() = when (sensorValues?.sensor) {
            SensorType.SLA,
            SensorType.LUX -> true

            else -> false
        }
}
