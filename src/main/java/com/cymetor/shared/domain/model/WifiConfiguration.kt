/*
 * Groups a transmit power level with RF and Wi-Fi region settings.
 */
package com.cymetor.shared.domain.model

data class WifiConfiguration(
    val txPower: Int,
    val rfRegion: RfRegion,
    val wifiRegion: WifiRegion,
)
