/*
 * Declares one suspend call that sets up the Smartlink datapath for a given RfRegion.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.RfRegion

public interface SmartlinkDatapathApi : BleApi {
    public suspend fun setupSmartlinkDatapath(rfRegion: RfRegion): CommandResult<Unit>
}
