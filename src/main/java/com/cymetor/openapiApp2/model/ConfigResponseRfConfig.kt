/*
 * Serializable radio settings for a configuration response, with region, transmit power and Wi‑Fi
 * region fields.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so a missing JSON key decodes as null instead of failing.
 */
@Serializable
data class ConfigResponseRfConfig (

    @SerialName(value = "rfRegion")
    val rfRegion: RfRegion? = null,

    @SerialName(value = "txPower")
    val txPower: kotlin.Int? = null,

    @SerialName(value = "wiFiRegion")
    val wiFiRegion: WifiRegion? = null

)
