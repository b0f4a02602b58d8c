/*
 * Enumerates the sensor types a measurement may report, each tied to one wire string. That string
 * is both the serial name used by kotlinx serialization and the toString result, so encode and
 * decode work on the same text. Decoding ignores letter case.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* The sensor type of the measurement.
* 
* Values: unsupported,radonShortTermAvg,temp,outdoorTemp,humidity,outdoorHumidity,co2,voc,pressure,outdoorPressure,pressureDifference,pm1,pm10,pm25,mold,virusRisk,light,sla,lux
*/
@Serializable
enum class NgAppSensorType(val value: kotlin.String) {
            /**
             * Every SerialName equals its constructor value; keep them identical so serialized
             * output and encode agree.
             */
            @SerialName("unsupported") UNSUPPORTED("unsupported"),
            @SerialName("radonShortTermAvg") RADON_SHORT_TERM_AVG("radonShortTermAvg"),
            @SerialName("temp") TEMP("temp"),
            @SerialName("outdoorTemp") OUTDOOR_TEMP("outdoorTemp"),
            @SerialName("humidity") HUMIDITY("humidity"),
            @SerialName("outdoorHumidity") OUTDOOR_HUMIDITY("outdoorHumidity"),
            @SerialName("co2") CO2("co2"),
            @SerialName("voc") VOC("voc"),
            @SerialName("pressure") PRESSURE("pressure"),
            @SerialName("outdoorPressure") OUTDOOR_PRESSURE("outdoorPressure"),
            @SerialName("pressureDifference") PRESSURE_DIFFERENCE("pressureDifference"),
            @SerialName("pm1") PM1("pm1"),
            @SerialName("pm10") PM10("pm10"),
            @SerialName("pm25") PM25("pm25"),
            @SerialName("mold") MOLD("mold"),
            @SerialName("virusRisk") VIRUS_RISK("virusRisk"),
            @SerialName("light") LIGHT("light"),
            @SerialName("sla") SLA("sla"),
            @SerialName("lux") LUX("lux");

    /**
     * Override [toString()] to return the value instead of the enum variable name.
     */
    override fun toString(): String = value

    companion object {
        /**
         * Converts the provided [data] to a [String] on success, null otherwise.
         */
        fun encode(data: kotlin.Any?): kotlin.String? = if (data is NgAppSensorType) "$data" else null

        /**
         * Returns a valid [NgAppSensorType] for [data], null otherwise.
         */
        fun decode(data: kotlin.Any?): NgAppSensorType? = data?.let {
          // Lowercasing the input once makes matching case-insensitive: "CO2" and "Co2" both
          // become "co2" and resolve to CO2.
          val normalizedData = "$it".lowercase()
          // Returns the first match in declaration order. An enum instance matches itself
          // directly, and null or any unrecognised string gives null, not UNSUPPORTED.
          values().firstOrNull { value ->
            it == value || normalizedData == "$value".lowercase()
          }
        }
    }
}
