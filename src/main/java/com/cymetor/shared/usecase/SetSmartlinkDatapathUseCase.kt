/*
 * Contract for setting up a device's Smartlink datapath in a given RF region and returning the
 * setup result.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.RfRegion

interface SetSmartlinkDatapathUseCase {
    suspend fun run(deviceId: DeviceId, region: RfRegion): SetupDatapathResult
}
