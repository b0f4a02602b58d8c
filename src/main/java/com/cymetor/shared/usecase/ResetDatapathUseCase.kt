/*
 * Contract for resetting a device's datapath, reporting the outcome as a SetupDatapathResult.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.domain.model.DeviceId

interface ResetDatapathUseCase {
    suspend fun run(deviceId: DeviceId): SetupDatapathResult
}
