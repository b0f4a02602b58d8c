/*
 * Declares one suspend call that sets up a Wi-Fi datapath from txPower, WifiRegion, RfRegion and a
 * WifiProfile, returning CommandResult<Unit>.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.WifiProfile
import com.cymetor.ble.model.WifiRegion

public interface WifiDatapathApi : BleApi {
    public suspend fun setupWifiDatapath(
        txPower: Int,
        wifiRegion: WifiRegion,
        rfRegion: RfRegion,
        wifiProfile: WifiProfile
    ): CommandResult<Unit>
}
