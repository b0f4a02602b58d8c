/*
 * Looks up a BLE device by its numeric serial number, returning a SearchResult.
 */
package com.cymetor.shared.usecase

interface SearchBleDeviceUseCase {
    suspend fun run(serialNumber: Long): SearchResult
}
