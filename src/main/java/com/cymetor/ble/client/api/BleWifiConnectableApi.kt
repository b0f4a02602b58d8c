/*
 * Declares suspend calls for reading, checking and resetting the connectivity mode, scanning for
 * Wi-Fi networks, switching to Wi-Fi mode and joining a network, each wrapped in a CommandResult.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.ConnectivityMode
import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.WifiProfile
import com.cymetor.ble.model.WifiRegion
import com.cymetor.ble.model.WifiScanResult
import com.cymetor.ble.model.WifiStatus
import kotlinx.coroutines.flow.Flow

public interface BleWifiConnectableApi : BleApi {
    public suspend fun readConnectivityMode(): CommandResult<ConnectivityMode>

    public suspend fun checkResetConnectivityModeNeeded(): CommandResult<Boolean>

    public suspend fun resetConnectivityMode(): CommandResult<Unit>

    /**
     * The result wraps a Flow of WifiScanResult values rather than a finished list; stopWifiScan
     * is declared as a separate call.
     */
    public suspend fun startWifiScan(
        txPower: Int,
        wifiRegion: WifiRegion,
        rfRegion: RfRegion
    ): CommandResult<Flow<WifiScanResult>>

    public suspend fun stopWifiScan(): CommandResult<Unit>

    public suspend fun turnOnWifiConnectivityMode(): CommandResult<Unit>

    public suspend fun connectToWifi(wifiProfile: WifiProfile): CommandResult<WifiStatus>
}
