/*
 * Contract for setting up a Smartlink datapath on a device for a given RF region.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.RfRegion

interface SetupSmartlinkDatapathInteractor {
    suspend fun run(deviceId: DeviceId, rfRegion: RfRegion): SetupDatapathResult
}
