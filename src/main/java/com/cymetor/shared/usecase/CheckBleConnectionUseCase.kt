/*
 * Suspending, invocable check that returns a Boolean BLE connection status for a serial number.
 */
package com.cymetor.shared.usecase

interface CheckBleConnectionUseCase {
    suspend operator fun invoke(serialNumber: String): Boolean
}
