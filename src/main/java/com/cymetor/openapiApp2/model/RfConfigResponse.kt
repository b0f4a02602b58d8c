/*
 * Holds optional radio settings (RF region, transmit power, Wi-Fi region), each defaulting to null
 * when absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class RfConfigResponse (

    val rfRegion: RfRegion? = null,

    val txPower: kotlin.Int? = null,

    val wiFiRegion: WifiRegion? = null

)
