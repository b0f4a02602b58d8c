/*
 * Converts between the API Insight enum and the domain SensorType in both directions. The two
 * mappings are not exact inverses. IAQ_HEALTH and UNSUPPORTED map to each other, and both radon
 * averages collapse into one insight. Many sensor types have no insight at all and become null.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.Insight
import com.cymetor.shared.domain.model.SensorType

internal fun Insight.asDomainModel(): SensorType? {
    return when (this) {
        Insight.CO2 -> SensorType.CO2
        Insight.HUMIDITY -> SensorType.HUMIDITY
        Insight.IAQ_HEALTH -> SensorType.UNSUPPORTED
        Insight.PM25 -> SensorType.PM25
        Insight.PRESSURE -> SensorType.PRESSURE
        Insight.RADON -> SensorType.RADON_SHORT_TERM_AVG
        Insight.TEMP -> SensorType.TEMP
        Insight.VOC -> SensorType.VOC
        Insight.WEATHER_AND_TEMP -> SensorType.OUTDOOR_TEMP
    }
}

/**
 * Every SensorType is listed, so adding a domain type breaks compilation until it is placed in a
 * branch here, either mapped or sent to the null group.
 */
internal fun SensorType.asInsightApiModel(): Insight? {
    return when (this) {
        SensorType.CO2 -> Insight.CO2
        SensorType.HUMIDITY -> Insight.HUMIDITY
        // This is the reverse of IAQ_HEALTH -> UNSUPPORTED above, so UNSUPPORTED round-trips back
        // to IAQ_HEALTH.
        SensorType.UNSUPPORTED -> Insight.IAQ_HEALTH
        SensorType.PM25 -> Insight.PM25
        SensorType.PRESSURE -> Insight.PRESSURE
        SensorType.RADON_SHORT_TERM_AVG -> Insight.RADON
        // This round trip is lossy. RADON_LONG_TERM_AVG -> RADON -> RADON_SHORT_TERM_AVG, so a
        // long-term selection reads back as short-term.
        SensorType.RADON_LONG_TERM_AVG -> Insight.RADON
        SensorType.TEMP -> Insight.TEMP
        SensorType.VOC -> Insight.VOC
        SensorType.OUTDOOR_TEMP -> Insight.WEATHER_AND_TEMP

        // No matching insight:
        SensorType.LIGHT,
        SensorType.PM1,
        SensorType.PM10,
        SensorType.MOLD,
        SensorType.VIRUS_RISK,
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,
        SensorType.SLA,
        SensorType.LUX,
        SensorType.OUTDOOR_PRESSURE,
        SensorType.PRESSURE_DIFFERENCE,
        -> null
    }
}
