/*
 * Maps the NgApp sensor type onto the domain SensorType, always to the constant of the same name.
 * The when covers every API value, so the mapping never fails or returns null.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.NgAppSensorType
import com.cymetor.shared.domain.model.SensorType

internal fun NgAppSensorType.asDomainModel(): SensorType {
    return when (this) {
        // This never yields RADON_LONG_TERM_AVG, the RADON_24H/7D/30D/1Y types or any OUTDOOR_PM
        // type. Those domain values cannot come from this API enum.
        NgAppSensorType.RADON_SHORT_TERM_AVG -> SensorType.RADON_SHORT_TERM_AVG
        NgAppSensorType.TEMP -> SensorType.TEMP
        NgAppSensorType.OUTDOOR_TEMP -> SensorType.OUTDOOR_TEMP
        NgAppSensorType.HUMIDITY -> SensorType.HUMIDITY
        NgAppSensorType.OUTDOOR_HUMIDITY -> SensorType.OUTDOOR_HUMIDITY
        NgAppSensorType.CO2 -> SensorType.CO2
        NgAppSensorType.VOC -> SensorType.VOC
        NgAppSensorType.PRESSURE -> SensorType.PRESSURE
        NgAppSensorType.OUTDOOR_PRESSURE -> SensorType.OUTDOOR_PRESSURE
        NgAppSensorType.PRESSURE_DIFFERENCE -> SensorType.PRESSURE_DIFFERENCE
        NgAppSensorType.PM1 -> SensorType.PM1
        NgAppSensorType.PM25 -> SensorType.PM25
        NgAppSensorType.PM10 -> SensorType.PM10
        NgAppSensorType.MOLD -> SensorType.MOLD
        NgAppSensorType.VIRUS_RISK -> SensorType.VIRUS_RISK
        NgAppSensorType.LIGHT -> SensorType.LIGHT
        NgAppSensorType.SLA -> SensorType.SLA
        NgAppSensorType.LUX -> SensorType.LUX
        NgAppSensorType.UNSUPPORTED -> SensorType.UNSUPPORTED
    }
}
