/*
 * Enumerates insight kinds, each serialized under its own constant name, with encode and decode
 * converting between loose values and constants.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Insight(val value: kotlin.String) {

    @SerialName(value = "IAQ_HEALTH")
    IAQ_HEALTH("IAQ_HEALTH"),

    @SerialName(value = "RADON")
    RADON("RADON"),

    @SerialName(value = "PM25")
    PM25("PM25"),

    @SerialName(value = "VOC")
    VOC("VOC"),

    @SerialName(value = "CO2")
    CO2("CO2"),

    @SerialName(value = "HUMIDITY")
    HUMIDITY("HUMIDITY"),

    @SerialName(value = "TEMP")
    TEMP("TEMP"),

    @SerialName(value = "PRESSURE")
    PRESSURE("PRESSURE"),

    @SerialName(value = "WEATHER_AND_TEMP")
    WEATHER_AND_TEMP("WEATHER_AND_TEMP");
    /**
     * Gives the wire value, which decode also compares against.
     */
    override fun toString(): kotlin.String {
        return value
    }

    companion object {
        /**
         * Returns the constant's text for Insight values and null for anything else.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is Insight) "$data" else null

        fun decode(data: kotlin.Any?): Insight? = data?.let {
            // Matching ignores case, so "radon" or "Radon" both decode to RADON, while null or
            // unmatched input yields null.
            val normalizedData = "$it".lowercase()
            values().firstOrNull { value ->
                it == value || normalizedData == "$value".lowercase()
            }
        }
    }
}
