/*
 * Takes a list of serial numbers and suspends until it returns a list of strings.
 */
package com.cymetor.shared.usecase

interface MultiSearchBleDeviceUseCase {
    suspend fun run(serialNumbers: List<String>): List<String>
}
