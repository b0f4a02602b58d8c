package com.cymetor.device.sensor

fun SensorType.Companion.sensorsWithThresholdRating(): List<SensorType> =
    listOf(
        SensorType.RADON_SHORT_TERM_AVG,
        SensorType.TEMP,
        SensorType.HUMIDITY,
        SensorType.CO2,
        SensorType.VOC,
        SensorType.PRESSURE,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.LIGHT,
        SensorType.PM1,
        SensorType.PM2_5,
        SensorType.PM10,
        SensorType.MOLD,
        SensorType.VIRUS_RISK,
        SensorType.SOUND_LEVEL_A
    )

fun SensorType.Companion.virtualSensorTypes(): List<SensorType> =
    SensorType.values().toList().virtualValues()

/**
 * A type qualifies when any of its threshold sets defines traffic-light thresholds.
 */
fun SensorType.Companion.sensorTypesWithImpactOnLedColor(): List<SensorType> =
    SensorType.values().filter { type ->
        type.thresholds.map { sensorThresholds -> sensorThresholds.trafficLightThresholds.isNotEmpty() }.contains(true)
    }

/**
 * Duplicates in the input collapse into one entry.
 */
fun Collection<SensorType>.primaryVirtualValues(): Set<SensorType> =
    this.filter { it.isPrimaryVirtualValue }.toSet()

/**
 * Unlike primaryVirtualValues, this keeps duplicates and input order.
 */
fun Collection<SensorType>.virtualValues(): List<SensorType> =
    this.filter { it.isVirtual }
