/*
 * Describes a sensor and whether it feeds the air rating.
 */
package com.cymetor.shared.domain.model

public data class SensorInfo(val sensorType: SensorType, val isAirRatingSensor: Boolean, val daysUntilEnabled: Int?) {
    /**
     * Computed once at construction; any non-null count, even zero, marks the sensor disabled.
     */
    val isDisabled: Boolean = daysUntilEnabled != null
}
