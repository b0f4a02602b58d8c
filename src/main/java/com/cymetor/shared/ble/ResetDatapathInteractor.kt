/*
 * Declares a suspending datapath reset for a device that reports through the datapath setup result
 * type.
 */
package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId

interface ResetDatapathInteractor {
    suspend fun run(deviceId: DeviceId): SetupDatapathResult
}
