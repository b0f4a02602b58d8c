/*
 * Builds a synthetic sensor series shaped as a sine wave around a baseline, with thresholds
 * derived from that same baseline. Each call creates the values first, then the thresholds, and
 * wraps both with the given unit and sensor type.
 */
package com.cymetor.shared.ui.mock.deviceSensor

import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.Threshold
import com.cymetor.shared.domain.model.ThresholdLevel
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlin.math.PI
import kotlin.math.sin

class DeviceSensorMockData {

    fun segmentSensorValues(
        unit: SensorUnit,
        sensor: SensorType,
        valueCount: Int,
        baseline: Double = 0.0,
        scale: Double = 1.0,
        frequency: Double = 1.0,
    ): SegmentSensorValues {
        // The angle is i × frequency degrees. With frequency 1 and i = 90 the sine is 1, so the
        // value peaks at baseline + scale. Points are one hour apart, starting a week before now.
        // Now is read again for each point, so the start can drift slightly.
        val segmentSensorValues = (0 until valueCount).map { i ->
            val value = baseline + sin(i * frequency * PI / 180) * scale
            SegmentSensorValue(
                timestamp = Clock.System.now().minus(1, DateTimeUnit.WEEK, TimeZone.currentSystemDefault())
                    .plus(i, DateTimeUnit.HOUR),
                value = value,
                lowValue = value,
                highValue = value,
                thresholdBreached = ThresholdLevel.NORMAL,
            )
        }

        // Thresholds sit at half and at a quarter of the baseline below and above it; for example,
        // baseline 20 gives 10, 15, 30 and 25.
        val thresholds = listOf(
            Threshold(thresholdLevel = ThresholdLevel.LOW, value = baseline - baseline / 2),
            Threshold(thresholdLevel = ThresholdLevel.LOW_WARN, value = baseline - baseline / 4),
            Threshold(thresholdLevel = ThresholdLevel.LOW, value = baseline + baseline / 2),
            Threshold(thresholdLevel = ThresholdLevel.LOW_WARN, value = baseline + baseline / 4),
        )

        return SegmentSensorValues(
            unit = unit,
            sensor = sensor,
            thresholds = thresholds,
            values = segmentSensorValues,
        )
    }
}
