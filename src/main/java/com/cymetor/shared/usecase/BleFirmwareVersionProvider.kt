/*
 * Contract for getting a device's BLE firmware result, looked up by its serial number.
 */
package com.cymetor.shared.usecase

interface BleFirmwareVersionProvider {
    suspend fun run(serialNumber: String): BleFirmwareResult
}
