/*
 * Builds the value text for a display preview option. Indoor and outdoor temperature get the
 * degree-unit string appended to defaultValue, and every other sensor type shows defaultValue
 * alone through string interpolation.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cymetor.app.R
import com.cymetor.shared.domain.model.DisplayPreviewOption
import com.cymetor.shared.domain.model.SensorType

@Composable
fun DisplayPreviewOption.asValueLabel() = when (sensorType) {
    // A defaultValue of 21 becomes "21" followed by the sensorUnitDeg string; no unit conversion
    // happens here.
    SensorType.TEMP,
    SensorType.OUTDOOR_TEMP,
    ->
        "$defaultValue${stringResource(R.string.sensorUnitDeg)}"
    // Listing each type instead of using else means a newly added SensorType fails to compile
    // until it is placed here.
    SensorType.CO2,
    SensorType.HUMIDITY,
    SensorType.LIGHT,
    SensorType.MOLD,
    SensorType.OUTDOOR_HUMIDITY,
    SensorType.OUTDOOR_PM1,
    SensorType.OUTDOOR_PM10,
    SensorType.OUTDOOR_PM25,
    SensorType.OUTDOOR_PRESSURE,
    SensorType.PM1,
    SensorType.PM10,
    SensorType.PM25,
    SensorType.PRESSURE,
    SensorType.PRESSURE_DIFFERENCE,
    SensorType.RADON_SHORT_TERM_AVG,
    SensorType.RADON_LONG_TERM_AVG,
    SensorType.VIRUS_RISK,
    SensorType.VOC,
    SensorType.SLA,
    SensorType.LUX,
    SensorType.RADON_24H,
    SensorType.RADON_7D,
    SensorType.RADON_30D,
    SensorType.RADON_1Y,
    SensorType.UNSUPPORTED,
    ->
        "$defaultValue"
}
