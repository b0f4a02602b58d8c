/*
 * Declares a suspending datapath setup for a device that returns a SetupDatapathResult.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId

interface SetupBleDatapathInteractor {
    suspend fun run(deviceId: DeviceId): SetupDatapathResult
}
