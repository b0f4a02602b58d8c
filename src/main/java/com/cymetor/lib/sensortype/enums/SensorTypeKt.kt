/*
 * Extension functions that pick subsets of SensorType values, either from a fixed list or by
 * filtering on each type's properties. The JvmName keeps the Java-facing class name as
 * SensorTypeKt.
 */
@file:JvmName("SensorTypeKt")

package com.cymetor.lib.sensortype.enums

/**
 * Hand-kept list that is not derived from thresholds, so a type that newly gains a rating must be
 * added here by hand.
 */
fun SensorType.Companion.sensorsWithThresholdRating(): List<SensorType> = listOf(
        SensorType.RADON_SHORT_TERM_AVG,
        SensorType.TEMP,
        SensorType.HUMIDITY,
        SensorType.CO2,
        SensorType.VOC,
        SensorType.PRESSURE,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.LIGHT,
        SensorType.PM1,
        SensorType.OUTDOOR_PM1,
        SensorType.PM2_5,
        SensorType.OUTDOOR_PM2_5,
        SensorType.PM10,
        SensorType.OUTDOOR_PM10,
        SensorType.MOLD,
        SensorType.VIRUS_RISK,
        SensorType.SOUND_LEVEL_A,
    )

/**
 * Filters every enum constant in declaration order through virtualValues, so the result keeps that
 * order.
 */
fun SensorType.Companion.virtualSensorTypes(): List<SensorType> = SensorType.values().toList().virtualValues()

/**
 * Sensor types having at least one threshold set with non-empty traffic light thresholds.
 */
fun SensorType.Companion.sensorTypesWithImpactOnLedColor(): List<SensorType> = SensorType.values().filter {
    // A type with an empty thresholds list maps to an empty list and is excluded.
    it.thresholds.map { !it.trafficLightThresholds.isEmpty() }.contains(true)
}

/**
 * Converting to a set drops duplicate input entries while keeping first-seen order.
 */
fun Collection<SensorType>.primaryVirtualValues(): Set<SensorType> = filter { it.isPrimaryVirtualValue }.toSet()

/**
 * Unlike primaryVirtualValues, this keeps duplicates and returns a list in input order.
 */
fun Collection<SensorType>.virtualValues(): List<SensorType> = filter { it.isVirtual }
