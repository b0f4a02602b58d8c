/*
 * Chooses Android string resource IDs for sensor types in several display contexts: full label,
 * short label, preview-option labels and an optional description. asLabel is the base table.
 * asShortLabel overrides two types and delegates the rest to it. Both preview-option functions
 * override the temperature types and delegate the rest to asShortLabel, so a change to a base
 * label flows through every variant. Every when except the one in asShortLabel lists all constants
 * without else, so adding a SensorType forces a decision in those functions at compile time.
 */
package com.cymetor.app.convert

import com.cymetor.app.R
import com.cymetor.shared.domain.model.SensorType

/**
 * Returns a resource ID, not text; callers resolve it, for example with asString.
 */
fun SensorType.asLabel(): Int {
    return when (this) {
        SensorType.RADON_SHORT_TERM_AVG -> R.string.sensorTypeRadon
        SensorType.RADON_LONG_TERM_AVG -> R.string.sensorTypeLongTermRadon

        SensorType.TEMP -> R.string.sensorTypeTemp
        SensorType.HUMIDITY -> R.string.sensorTypeHumidity
        SensorType.CO2 -> R.string.sensorTypeCo2
        SensorType.VOC -> R.string.sensorTypeVoc
        SensorType.PRESSURE -> R.string.sensorTypePressure
        SensorType.PRESSURE_DIFFERENCE -> R.string.sensorTypePressureDifference
        SensorType.LIGHT -> R.string.sensorTypeLight
        SensorType.PM1 -> R.string.sensorTypePm1
        SensorType.PM25 -> R.string.sensorTypePm25
        SensorType.PM10 -> R.string.sensorTypePm10
        SensorType.MOLD -> R.string.sensorTypeMold
        SensorType.VIRUS_RISK -> R.string.sensorTypeVirusRisk

        SensorType.OUTDOOR_TEMP -> R.string.sensorTypeOutdoorTemp
        SensorType.OUTDOOR_PRESSURE -> R.string.sensorTypeOutdoorPressure
        SensorType.OUTDOOR_HUMIDITY -> R.string.sensorTypeOutdoorHumidity
        SensorType.OUTDOOR_PM1 -> R.string.sensorTypeOutdoorPm1
        SensorType.OUTDOOR_PM25 -> R.string.sensorTypeOutdoorPm25
        SensorType.OUTDOOR_PM10 -> R.string.sensorTypeOutdoorPm10

        SensorType.SLA -> R.string.sensorTypeSla
        SensorType.LUX -> R.string.sensorTypeLux

        // The fixed-window radon averages share the generic unsupported label with UNSUPPORTED, so
        // none of them shows a dedicated name.
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.UNSUPPORTED -> R.string.sensorTypeUnsupported
    }
}

/**
 * Only RADON_SHORT_TERM_AVG and VOC get abbreviated strings. Because of the else branch, a new
 * enum constant silently falls back to asLabel instead of failing to compile.
 */
fun SensorType.asShortLabel(): Int {
    return when (this) {
        SensorType.RADON_SHORT_TERM_AVG -> R.string.sensorTypeRadonShort
        SensorType.VOC -> R.string.sensorTypeVocShort

        else -> this.asLabel()
    }
}

/**
 * Example: HUMIDITY goes to asShortLabel, then to asLabel, giving sensorTypeHumidity. VOC stops at
 * asShortLabel with sensorTypeVocShort.
 */
fun SensorType.asSinglePreviewOptionLabel(): Int {
    return when (this) {
        SensorType.TEMP -> R.string.sensorTypeTempDualPreviewOption
        SensorType.OUTDOOR_TEMP -> R.string.sensorTypeOutdoorTempSinglePreviewOption

        // Every other constant is listed explicitly so the when stays exhaustive, and a new
        // SensorType must be placed here before the code compiles.
        SensorType.RADON_SHORT_TERM_AVG,
        SensorType.RADON_LONG_TERM_AVG,
        SensorType.HUMIDITY,
        SensorType.CO2,
        SensorType.VOC,
        SensorType.PRESSURE,
        SensorType.PRESSURE_DIFFERENCE,
        SensorType.LIGHT,
        SensorType.PM1,
        SensorType.PM25,
        SensorType.PM10,
        SensorType.MOLD,
        SensorType.VIRUS_RISK,

        SensorType.OUTDOOR_PRESSURE,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,

        SensorType.SLA,
        SensorType.LUX,

        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.UNSUPPORTED -> this.asShortLabel()
    }
}

/**
 * Same shape as asSinglePreviewOptionLabel; the two differ only in the OUTDOOR_TEMP string.
 */
fun SensorType.asDualPreviewOptionLabel(): Int {
    return when (this) {
        SensorType.TEMP -> R.string.sensorTypeTempDualPreviewOption
        SensorType.OUTDOOR_TEMP -> R.string.sensorTypeOutdoorTempDualPreviewOption

        SensorType.RADON_SHORT_TERM_AVG,
        SensorType.RADON_LONG_TERM_AVG,
        SensorType.HUMIDITY,
        SensorType.CO2,
        SensorType.VOC,
        SensorType.PRESSURE,
        SensorType.PRESSURE_DIFFERENCE,
        SensorType.LIGHT,
        SensorType.PM1,
        SensorType.PM25,
        SensorType.PM10,
        SensorType.MOLD,
        SensorType.VIRUS_RISK,

        SensorType.OUTDOOR_PRESSURE,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,

        SensorType.SLA,
        SensorType.LUX,

        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.UNSUPPORTED -> this.asShortLabel()
    }
}

/**
 * Nullable: only OUTDOOR_TEMP has a description, so callers must handle null for every other type,
 * including UNSUPPORTED.
 */
fun SensorType.asDescriptionLabel(): Int? {
    return when (this) {
        SensorType.OUTDOOR_TEMP -> R.string.sensorTypeOutdoorTempDescription

        SensorType.RADON_SHORT_TERM_AVG,
        SensorType.RADON_LONG_TERM_AVG,
        SensorType.TEMP,
        SensorType.HUMIDITY,
        SensorType.CO2,
        SensorType.VOC,
        SensorType.PRESSURE,
        SensorType.PRESSURE_DIFFERENCE,
        SensorType.LIGHT,
        SensorType.PM1,
        SensorType.PM25,
        SensorType.PM10,
        SensorType.MOLD,
        SensorType.VIRUS_RISK,

        SensorType.OUTDOOR_PRESSURE,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,

        SensorType.SLA,
        SensorType.LUX,

        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.UNSUPPORTED -> null
    }
}
