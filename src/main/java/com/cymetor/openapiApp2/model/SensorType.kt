/*
 * Enumerates sensor kinds, each carrying a wire string equal to its constant name, which toString
 * returns. The companion converts both ways: encode yields that string only for SensorType inputs,
 * and decode maps any value back by identity or by comparing its string form case-insensitively.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Values: UNSUPPORTED,RADON_SHORT_TERM_AVG,RADON_LONG_TERM_AVG,TEMP,OUTDOOR_TEMP,HUMIDITY,OUTDOOR_HUMIDITY,CO2,VOC,PRESSURE,OUTDOOR_PRESSURE,PRESSURE_DIFFERENCE,PM1,PM10,PM2_5,MOLD,VIRUS_RISK,SLA,LUX
 */
@Serializable
enum class SensorType(val value: kotlin.String) {
    UNSUPPORTED("UNSUPPORTED"),
    RADON_SHORT_TERM_AVG("RADON_SHORT_TERM_AVG"),
    RADON_LONG_TERM_AVG("RADON_LONG_TERM_AVG"),
    TEMP("TEMP"),
    OUTDOOR_TEMP("OUTDOOR_TEMP"),
    HUMIDITY("HUMIDITY"),
    OUTDOOR_HUMIDITY("OUTDOOR_HUMIDITY"),
    CO2("CO2"),
    VOC("VOC"),
    PRESSURE("PRESSURE"),
    OUTDOOR_PRESSURE("OUTDOOR_PRESSURE"),
    PRESSURE_DIFFERENCE("PRESSURE_DIFFERENCE"),
    PM1("PM1"),
    PM10("PM10"),
    PM2_5("PM2_5"),
    MOLD("MOLD"),
    VIRUS_RISK("VIRUS_RISK"),
    SLA("SLA"),
    LUX("LUX");

    override fun toString(): String = value

    companion object {
        /**
         * Any other input, null included, encodes to null.
         */
        fun encode(data: Any?): kotlin.String? = if (data is SensorType) "$data" else null

        /**
         * Example: decode("pm2_5") lowercases to "pm2_5", which matches PM2_5; null or unmatched
         * input returns null.
         */
        fun decode(data: Any?): SensorType? {
            if (data != null) {
                // Locale.ROOT keeps lowercasing independent of the device locale, so locale rules
                // such as Turkish dotted i cannot break a match.
                val dataLower = data.toString().lowercase(java.util.Locale.ROOT)
                values().forEach {
                    if (data == it) return it
                    if (dataLower == it.toString().lowercase(java.util.Locale.ROOT)) return it
                }
            }
            return null
        }
    }
}
