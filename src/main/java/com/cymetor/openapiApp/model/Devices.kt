/*
 * Serializable list of device summaries with a timespan, offset and limit, all required when
 * decoding because none has a default.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Devices(
    val devices: List<DeviceSummary>,
    val timespan: Timespan,
    val offset: Int,
    val limit: Int
) {
    /**
     * Each constant's SerialName equals its value string, so the serialized form and value always
     * agree.
     */
    @Serializable
    enum class Timespan(val value: String) {
        @SerialName("latest")
        LATEST("latest"),

        @SerialName("24h")
        _24H("24h"),

        @SerialName("7d")
        _7D("7d"),

        @SerialName("30d")
        _30D("30d"),

        @SerialName("365d")
        _365D("365d")
    }
}
