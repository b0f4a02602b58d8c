/*
 * Enumerates sensor types and, for some of them, the threshold sets that rating code reaches
 * through thresholds(unit). The extension functions below filter these constants in three ways: by
 * a hand-written list, by value class, or by whether any threshold set has traffic-light limits.
 * None of them keeps state; each call rebuilds its result from the enum constants.
 */
package com.cymetor.device.sensor

/**
 * The device library's sensor types. thresholds holds one set per unit the sensor is shown in, and
 * thresholds(unit) picks the set for a unit. valueClass marks the derived sensors that
 * DeviceType.virtualSensors lists; every other type is a physical measurement.
 */
enum class SensorType(
    val valueClass: SensorValueClass = SensorValueClass.PHYSICAL,
    val thresholds: List<SensorThresholds> = emptyList(),
) {
    /**
     * Entries that pass no thresholds get an empty list, so thresholds(unit) returns null for them
     * and getSensorRating gives null. Within a list, the order matters only when two sets share a
     * unit, because the first one wins.
     */
    RADON_SHORT_TERM_AVG(thresholds = listOf(SensorsThresholds.radonShortTermAvgBq, SensorsThresholds.radonShortTermPc)),
    RADON_LONG_TERM_AVG,
    HCTS_BK,
    HCTS_RN222L,
    HCTS_RN222H,
    HCTS_SA,
    HCTS_PO21XL,
    HCTS_PO21XH,
    HCTS_COMPARATOR,
    HCTS_PROCESSED,
    TEMP(thresholds = listOf(SensorsThresholds.tempCelcius, SensorsThresholds.tempFahrenheit)),
    OUTDOOR_TEMP,
    HUMIDITY(thresholds = listOf(SensorsThresholds.humidity)),
    OUTDOOR_HUMIDITY(thresholds = listOf(SensorsThresholds.humidity)),
    CO2(thresholds = listOf(SensorsThresholds.co2)),
    VOC(thresholds = listOf(SensorsThresholds.voc, SensorsThresholds.vocUgm3)),
    PRESSURE(
        thresholds = listOf(
            SensorsThresholds.pressuremBar,
            SensorsThresholds.pressurePascal,
            SensorsThresholds.pressureHectoPascal,
            SensorsThresholds.pressureInchesOfMercury,
        )
    ),
    OUTDOOR_PRESSURE,
    PRESSURE_DIFFERENCE,
    LIGHT(thresholds = listOf(SensorsThresholds.light)),
    LUX,
    BATTERY_PERCENTAGE(thresholds = listOf(SensorsThresholds.batteryPercentage)),
    BATTERY_VOLTAGE,
    ORIENTATION(thresholds = listOf(SensorsThresholds.orientation)),
    PM1(thresholds = listOf(SensorsThresholds.pm)),
    PM2_5(thresholds = listOf(SensorsThresholds.pm2_5)),
    PM10(thresholds = listOf(SensorsThresholds.pm10)),
    /**
     * Positional arguments here: valueClass comes first, then thresholds.
     */
    MOLD(SensorValueClass.VIRTUAL_PRIMARY, listOf(SensorsThresholds.mold)),
    /**
     * These three types share the same virusRiskFactor object, yet they keep the default PHYSICAL
     * value class.
     */
    STALE_AIR(thresholds = listOf(SensorsThresholds.virusRiskFactor)),
    TRANSMISSION_EFFICIENCY(thresholds = listOf(SensorsThresholds.virusRiskFactor)),
    VIRUS_SURVIVAL_RATE(thresholds = listOf(SensorsThresholds.virusRiskFactor)),
    VIRUS_RISK(SensorValueClass.VIRTUAL_PRIMARY, listOf(SensorsThresholds.virusRisk)),
    WIND_SPEED,
    WIND_DIRECTION,
    WIND_GUST,
    DEW_POINT,
    CLOUD_COVER,
    VISIBILITY,
    PRECIPITATION_PROBABILITY,
    TOTAL_PRECIPITATION,
    OUTDOOR_WEATHER(SensorValueClass.VIRTUAL_PRIMARY),
    HOURLY_RADON_STANDARD_DEVIATION,
    HOURLY_RADON(SensorValueClass.VIRTUAL_PRIMARY),
    HISTORIC_VENTILATION_CONFIDENCE,
    DAYTIME_BASELINE,
    DAYTIME_PEAK,
    NIGHT_BASELINE,
    HISTORIC_VENTILATION,
    VENTILATION_RUNNING_CONFIDENCE,
    /**
     * VIRTUAL_COMPONENT is not VIRTUAL_PRIMARY, so these types never appear in
     * primaryVirtualValues. Whether they count as isVirtual rests on SensorValueClass.
     */
    OCCUPANTS_UPPER(SensorValueClass.VIRTUAL_COMPONENT),
    OCCUPANTS_LOWER(SensorValueClass.VIRTUAL_COMPONENT),
    PRESENCE,
    OCCUPANTS(SensorValueClass.VIRTUAL_PRIMARY),
    OCCUPANTS_RELATIVE(SensorValueClass.VIRTUAL_COMPONENT),
    VENTILATION_AMOUNT,
    HISTORIC_VENTILATION_RUNNING,
    VENTILATION_RUNNING,
    VENTILATION_AMOUNT_RELATIVE,
    AIR_EXCHANGE_RATE_UPPER,
    AIR_EXCHANGE_RATE_LOWER,
    AIR_EXCHANGE_RATE,
    AGGREGATED_VALUES(SensorValueClass.VIRTUAL_PRIMARY),
    SOUND_LEVEL_A,
    CONTROL_SIGNAL,
    CONTROL_STATUS,
    RETURN_STATE,
    DEBUG_INFO,
    INLET_AIR_CONTROL(SensorValueClass.VIRTUAL_PRIMARY),
    BACNET(SensorValueClass.VIRTUAL_PRIMARY);

    /**
     * Delegates to the value class, so the virtual and primary filters below depend only on
     * valueClass.
     */
    val isVirtual: Boolean
        get() = valueClass.isVirtual

    /**
     * An exact match, so only the eight VIRTUAL_PRIMARY constants above return true.
     */
    val isPrimaryVirtualValue: Boolean
        get() = valueClass == SensorValueClass.VIRTUAL_PRIMARY

    /**
     * The threshold set kept for the given unit, or null when the sensor has none in that unit.
     */
    fun thresholds(unit: SensorUnit): SensorThresholds? = thresholds.firstOrNull { it.unit == unit }

    /**
     * Empty companion, present so the functions below can be called as
     * SensorType.virtualSensorTypes() and the like.
     */
    companion object
}

/**
 * A fixed list written by hand, not derived from each type's thresholds, so a new rated type must
 * be added here as well. Its order is the order written, and SOUND_LEVEL_A is listed even though
 * its thresholds list is empty.
 */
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

/**
 * All constants in declaration order, kept only where isVirtual is true.
 */
fun SensorType.Companion.virtualSensorTypes(): List<SensorType> =
    SensorType.values().toList().virtualValues()

/**
 * Keeps a type when at least one of its threshold sets has a non-empty trafficLightThresholds map.
 * Types with no threshold sets are dropped, and the result follows declaration order.
 */
fun SensorType.Companion.sensorTypesWithImpactOnLedColor(): List<SensorType> =
    SensorType.values().filter { type ->
        type.thresholds.map { sensorThresholds -> sensorThresholds.trafficLightThresholds.isNotEmpty() }.contains(true)
    }

/**
 * The result is a set, so duplicates in the input collapse. Types that are VIRTUAL_COMPONENT or
 * PHYSICAL are left out.
 */
fun Collection<SensorType>.primaryVirtualValues(): Set<SensorType> =
    this.filter { it.isPrimaryVirtualValue }.toSet()

/**
 * Unlike primaryVirtualValues, this returns a list that keeps the input order and any duplicates.
 */
fun Collection<SensorType>.virtualValues(): List<SensorType> =
    this.filter { it.isVirtual }
