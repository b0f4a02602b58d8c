/*
 * Holds one unit's selectable range, notification defaults and rating cut-offs for a sensor, and
 * turns those cut-offs into ordered rating bands. getThresholds classifies every integer in the
 * selectable range, merges integers that share a band, and converts each group into ThresholdRange
 * bounds with open outer ends. getSensorRating looks a value up in those bands, which are rebuilt
 * on every call.
 */
package com.cymetor.lib.sensortype

import com.cymetor.lib.sensortype.enums.RangeRating
import com.cymetor.lib.sensortype.enums.RangeType
import com.cymetor.lib.sensortype.enums.SensorType
import com.cymetor.lib.sensortype.enums.SensorUnit
import com.cymetor.lib.sensortype.enums.TrafficLight
import com.cymetor.lib.sensortype.enums.TrafficLightThresholds

class SensorThresholds(
    val maxSelectableValue: Number,
    val minSelectableValue: Number,
    val notificationAboveDefault: Number,
    val notificationBelowDefault: Number,
    val trafficLightThresholds: Map<TrafficLight, TrafficLightThresholds> = emptyMap(),
    val unit: SensorUnit,
    val defaultHighNotification: Boolean = false,
    val defaultLowNotification: Boolean = false,
    val highAlert: Number? = null, // Values at or above are rated poor
    val lowAlert: Number? = null, // Values below are rated poor
    val highWarn: Number? = null, // Values at or above are rated fair
    val lowWarn: Number? = null, // Values below are rated fair
    val minValidValue: Number? = null,
    val maxValidValue: Number? = null,
    val thresholdDelta: Double,
) {

    fun getThresholds(): List<ThresholdRange> {
        // Integers are classified one by one, so the bounds are truncated by toInt and fractional
        // cut-offs only matter at integer points. Example: a range of 0..100 with lowWarn 20,
        // highWarn 60 and highAlert 80 yields bands ending at 19, 59, 79 and 100. These give the
        // ranges (null,20,FAIR), (20,60,GOOD), (60,80,FAIR) and (80,null,POOR).
        return (minSelectableValue.toInt()..maxSelectableValue.toInt()).toList()
            .map { it.matchThreshold() }
            .groupBy { it.third } // RangeType
            .map { entry ->
                entry.value.groupBy { it.second } // RangeRating
                    .flatMap { it.value }
            }.filter { it.isNotEmpty() }
            .sortedBy { it.last().first }
            .let { sorted ->
                sorted.indices.map { index ->
                    ThresholdRange(
                        from = if (index == 0) null else sorted[index].first().first,
                        to = if (index == sorted.lastIndex) null else sorted[index].last().first + 1,
                        rating = sorted[index].last().second,
                    )
                }
            }
    }

    /**
     * Alert cut-offs are checked before warnings, and low before high, so a value below lowAlert
     * is POOR even if it also passes a high cut-off. The RangeType tag is the key that
     * getThresholds groups on.
     */
    private fun Int.matchThreshold(): Triple<Int, RangeRating, RangeType> =
        when {
            lowAlert != null && this < lowAlert.toDouble() -> Triple(this, RangeRating.POOR, RangeType.LOWEST)
            highAlert != null && this >= highAlert.toDouble() -> Triple(this, RangeRating.POOR, RangeType.HIGHEST)
            lowWarn != null && this < lowWarn.toDouble() -> Triple(this, RangeRating.FAIR, RangeType.LOW)
            highWarn != null && this >= highWarn.toDouble() -> Triple(this, RangeRating.FAIR, RangeType.HIGH)
            else -> Triple(this, RangeRating.GOOD, RangeType.MID)
        }

    companion object {
        fun getSensorRating(
            sensor: SensorType,
            value: Number?,
            sensorUnit: SensorUnit,
        ): RangeRating? {
            // A null value, or a sensor with no thresholds for this unit, gives no rating.
            if (value == null) return null
            // The first band with from <= value < to wins, and a missing bound counts as
            // unbounded, so values outside the selectable range land in the first or last band.
            // With the bands above, 65 rates FAIR.
            return sensor.thresholds(sensorUnit)?.let { thresholds ->
                thresholds.getThresholds()
                    .firstOrNull {
                        (it.to?.let { to -> value.toDouble() < to.toDouble() } ?: true) &&
                            (it.from?.let { from -> value.toDouble() >= from.toDouble() } ?: true)
                    }?.rating
            }
        }
    }
}
