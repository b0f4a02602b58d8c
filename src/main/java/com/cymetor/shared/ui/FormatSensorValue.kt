/*
 * Turns a sensor reading into text, returning the caller's fallback when the value is null or its
 * unit has no library equivalent. Both public entry points convert the domain unit and type to
 * library enums and share one private formatter. That formatter asks the default rounding for a
 * decimal precision and builds a fixed-point format string from it.
 */
package com.cymetor.shared.ui

import com.cymetor.device.sensor.SensorValueRounding
import com.cymetor.shared.converter.asLibSensorType
import com.cymetor.shared.converter.asLibSensorUnit
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.SensorValue

fun SensorValue.getFormattedString(fallback: String): String {
    val sensorValue = this.value ?: return fallback
    val sensorUnit = this.unit.asLibSensorUnit()

    return if (sensorUnit != null) {
        val sensorType = this.sensorType.asLibSensorType()
        getFormattedStringImpl(sensorValue, sensorUnit, sensorType)
    } else {
        fallback
    }
}

fun getFormattedString(
    sensorValue: Number?,
    sensorUnit: SensorUnit,
    sensorType: SensorType,
    fallback: String
): String {
    if (sensorValue == null) {
        return fallback
    }
    val unit = sensorUnit.asLibSensorUnit();
    return if (unit != null) {
        val type = sensorType.asLibSensorType()
        getFormattedStringImpl(sensorValue, unit, type)
    } else {
        fallback
    }
}

private fun getFormattedStringImpl(
    sensorValue: Number,
    sensorUnit: com.cymetor.device.sensor.SensorUnit,
    sensorType: com.cymetor.device.sensor.SensorType?
): String {
    val precision = SensorValueRounding.default.getDecimalPrecision(sensorUnit, sensorType)

    // For example, a precision of 1 yields "%.1f", so 21.456 becomes 21.5, written with the
    // default locale's decimal separator.
    return formatString(sensorValue, "%.${precision}f")
}
