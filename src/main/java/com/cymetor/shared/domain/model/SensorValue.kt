/*
 * Holds one sensor reading and derives disabled, calibration and IAQ-display flags from it.
 */
package com.cymetor.shared.domain.model

data class SensorValue(
    val sensorType: SensorType,
    val value: Double?,
    val unit: SensorUnit,
    val iaqRating: IaqRating?,
    val valueBarLevel: Double?,
    val isAirRatingSensor: Boolean,
    val daysUntilCalibrated: Int?,
    val daysUntilEnabled: Int?,
) : Comparable<SensorValue> {
    /**
     * Any non-null count, even 0, sets this flag; needsCalibration below works the same way.
     */
    val isDisabled = daysUntilEnabled?.let { true } ?: false
    val needsCalibration = daysUntilCalibrated?.let { true } ?: false

    // IAQ rating is not shown for temperature and pressure sensors.
    val shouldShowIaq = sensorType != SensorType.TEMP && sensorType != SensorType.PRESSURE

    /**
     * Ascending sorts put disabled sensors first (false orders before true), then air-rating
     * sensors.
     */
    override fun compareTo(other: SensorValue): Int {
        return compareValuesBy(
            this,
            other,
            { it.isDisabled.not() },
            { it.isAirRatingSensor.not() },
        )
    }
}
