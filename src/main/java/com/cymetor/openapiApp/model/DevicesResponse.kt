package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @param timespan Selected timespan of sensor data in summaries
 */
@Serializable

data class DevicesResponse (

    @SerialName(value = "devices")
    val devices: List<DeviceSummary>,

    /* Selected timespan of sensor data in summaries */
    @SerialName(value = "timespan")
    val timespan: DevicesResponse.Timespan,

    @SerialName(value = "offset") val offset: Int,

    @SerialName(value = "limit") val limit: Int

    ) {

    /**
    * Selected timespan of sensor data in summaries
    *
    * Values: latest,_24h,_7d,_30d,_365d
    */

    @Serializable
    enum class Timespan(val value: kotlin.String) {
        /**
         * Each SerialName is the JSON text; keep it equal to the constructor value, which code
         * reading .value depends on.
         */
        @SerialName(value = "latest") LATEST("latest"),
        /**
         * Kotlin names cannot start with a digit, hence the leading underscore; JSON still uses
         * "24h".
         */
        @SerialName(value = "24h") _24H("24h"),
        @SerialName(value = "7d") _7D("7d"),
        @SerialName(value = "30d") _30D("30d"),
        @SerialName(value = "365d") _365D("365d");
    }

}
