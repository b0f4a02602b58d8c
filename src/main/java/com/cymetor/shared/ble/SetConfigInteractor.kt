package com.cymetor.shared.ble

import com.cymetor.shared.domain.model.DeviceId

/**
 * The shown implementation treats delay as seconds.
 */
interface SetConfigInteractor {

    /**
     * Run on the BLE device to set config
     */
    suspend fun run(deviceId: DeviceId, config: ByteArray, delay: Int): SetConfigResult
}
