/*
 * Turns a numeric reading into display text by formatting it with the shared getFormattedString
 * and, in two of the three functions, appending the resolved unit label. SensorValue.asLabel
 * delegates to formatValue, while formatValueNew returns the formatted number alone.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.ui.getFormattedString

/**
 * Passes its own placeholder, so the default handed on is "N/A" here rather than formatValue's
 * "-".
 */
@Composable
fun SensorValue.asLabel(placeholder: String = "N/A"): String {
    return formatValue(this.value, this.unit, this.sensorType, placeholder)
}

@Composable
fun formatValue(
    value: Double?,
    sensorUnit: SensorUnit,
    sensorType: SensorType,
    placeholder: String = "-"
): String {
    // The unit name is appended after a single space unconditionally, whatever getFormattedString
    // returns.
    val unitName = asString(sensorUnit.asLabel())

    return getFormattedString(
        value,
        sensorUnit,
        sensorType,
        placeholder
    ) + " " + unitName
}

/**
 * Defaults to "N/A" like SensorValue.asLabel, not "-" like formatValue.
 */
@Composable
fun formatValueNew(
    value: Double?,
    senorUnit: SensorUnit,
    sensorType: SensorType,
    placeholder: String = "N/A"
): String {
    // Formats the value only, without the unit label
    return getFormattedString(
        value,
        senorUnit,
        sensorType,
        placeholder
    )
}
