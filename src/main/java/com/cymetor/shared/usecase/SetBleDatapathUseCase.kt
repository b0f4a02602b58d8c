/*
 * Contract for setting up a device's datapath, reporting the outcome as SetupDatapathResult.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.domain.model.DeviceId

interface SetBleDatapathUseCase {
    suspend fun run(deviceId: DeviceId): SetupDatapathResult
}
