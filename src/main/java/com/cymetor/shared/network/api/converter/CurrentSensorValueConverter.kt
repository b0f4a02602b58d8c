/*
 * Converts an openapiApp2 SensorValue into an openapiApp AverageOrCurrentSensorValue. It
 * translates the type, unit and range enums through the three exhaustive mappers below, each
 * called once per value. Several source constants have no distinct target and collapse into
 * UNSUPPORTED, so the original type or unit cannot always be recovered from the result. A null
 * range leaves rating null.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.AverageOrCurrentSensorValue
import com.cymetor.openapiApp.model.NgAppSensorType
import com.cymetor.openapiApp.model.NgAppSensorUnit
import com.cymetor.openapiApp.model.ThresholdLevel
import com.cymetor.openapiApp2.model.RangeType
import com.cymetor.openapiApp2.model.SensorType
import com.cymetor.openapiApp2.model.SensorUnit
import com.cymetor.openapiApp2.model.SensorValue

/**
 * Only unit, type, value and rating are passed. Any other constructor parameters of
 * AverageOrCurrentSensorValue are left at their defaults.
 */
fun SensorValue.asAverageOrCurrentSensorValue(): AverageOrCurrentSensorValue {
    return AverageOrCurrentSensorValue(
        unit = this.unit.asNgAppSensorUnit(),
        type = this.type.asNgAppSensorType(),
        value = this.value,
        rating = this.range?.asThresholdLevel(),
    )
}

/**
 * Mostly a same-name mapping, except that PM2_5 becomes PM25.
 */
fun SensorType.asNgAppSensorType(): NgAppSensorType {
    return when (this) {
        SensorType.CO2 -> NgAppSensorType.CO2
        SensorType.OUTDOOR_HUMIDITY -> NgAppSensorType.OUTDOOR_HUMIDITY
        SensorType.OUTDOOR_PRESSURE -> NgAppSensorType.OUTDOOR_PRESSURE
        SensorType.OUTDOOR_TEMP -> NgAppSensorType.OUTDOOR_TEMP
        SensorType.PM10 -> NgAppSensorType.PM10
        SensorType.PM1 -> NgAppSensorType.PM1
        SensorType.PM2_5 -> NgAppSensorType.PM25
        SensorType.PRESSURE -> NgAppSensorType.PRESSURE
        SensorType.PRESSURE_DIFFERENCE -> NgAppSensorType.PRESSURE_DIFFERENCE
        SensorType.RADON_SHORT_TERM_AVG -> NgAppSensorType.RADON_SHORT_TERM_AVG
        SensorType.HUMIDITY -> NgAppSensorType.HUMIDITY
        SensorType.TEMP -> NgAppSensorType.TEMP
        SensorType.VOC -> NgAppSensorType.VOC
        SensorType.MOLD -> NgAppSensorType.MOLD
        SensorType.VIRUS_RISK -> NgAppSensorType.VIRUS_RISK
        SensorType.SLA -> NgAppSensorType.SLA
        SensorType.UNSUPPORTED -> NgAppSensorType.UNSUPPORTED
        // RADON_LONG_TERM_AVG is mapped to UNSUPPORTED, so callers see it exactly as they see
        // SensorType.UNSUPPORTED.
        SensorType.RADON_LONG_TERM_AVG -> NgAppSensorType.UNSUPPORTED
        SensorType.LUX -> NgAppSensorType.LUX
    }
}

/**
 * Translates spelled-out unit names into short codes, for example HECTOPASCAL to HPA, PERCENT to
 * PCT and SOUND_PRESSURE to DBSPL.
 */
fun SensorUnit.asNgAppSensorUnit(): NgAppSensorUnit {
    return when (this) {
        SensorUnit.CELSIUS -> NgAppSensorUnit.C
        // COUNT is reported as UNSUPPORTED, the same as SensorUnit.UNSUPPORTED.
        SensorUnit.COUNT -> NgAppSensorUnit.UNSUPPORTED
        SensorUnit.BECQUEREL -> NgAppSensorUnit.BQ
        SensorUnit.FAHRENHEIT -> NgAppSensorUnit.F
        SensorUnit.MILLIVOLT -> NgAppSensorUnit.MV
        SensorUnit.HECTOPASCAL -> NgAppSensorUnit.HPA
        SensorUnit.INCHES_OF_MERCURY -> NgAppSensorUnit.INHG
        SensorUnit.MILLIBAR -> NgAppSensorUnit.MBAR
        SensorUnit.PASCAL_UNIT -> NgAppSensorUnit.PA
        SensorUnit.PARTS_PER_BILLION -> NgAppSensorUnit.PPB
        SensorUnit.PARTS_PER_MILLION -> NgAppSensorUnit.PPM
        SensorUnit.PERCENT -> NgAppSensorUnit.PCT
        SensorUnit.PICOCURIE -> NgAppSensorUnit.PCI
        SensorUnit.VOLT -> NgAppSensorUnit.V
        SensorUnit.MICRO_GRAM_PER_CUBIC -> NgAppSensorUnit.MGPC
        SensorUnit.SOUND_PRESSURE -> NgAppSensorUnit.DBSPL
        SensorUnit.LUX -> NgAppSensorUnit.LX
        SensorUnit.UNSUPPORTED -> NgAppSensorUnit.UNSUPPORTED
        SensorUnit.RISK_INDEX -> NgAppSensorUnit.RISK_INDEX
    }
}

/**
 * The levels shift by one step. HIGH and LOW become the warning levels HIGH_WARN and LOW_WARN,
 * while HIGHEST and LOWEST become the plain HIGH and LOW. So RangeType.HIGH does not map to
 * ThresholdLevel.HIGH.
 */
fun RangeType.asThresholdLevel(): ThresholdLevel {
    return when (this) {
        RangeType.HIGH -> ThresholdLevel.HIGH_WARN
        RangeType.HIGHEST -> ThresholdLevel.HIGH
        RangeType.LOW -> ThresholdLevel.LOW_WARN
        RangeType.LOWEST -> ThresholdLevel.LOW
        RangeType.NORMAL -> ThresholdLevel.NORMAL
        RangeType.UNKNOWN -> ThresholdLevel.UNKNOWN
    }
}
