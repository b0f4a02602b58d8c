/*
 * Declares the suspend call that reads current sensor readings, keyed by sensor type, where a
 * reading may be null.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.SensorType

interface BleCurrentValuesApi: BleApi {
    suspend fun readCurrentValues(): CommandResult<Map<SensorType, Float?>>
}
