/*
 * Unpairs a device by serial number; errors reach the caller as thrown exceptions.
 */
package com.cymetor.shared.usecase

interface UnpairDeviceUseCase {
    @Throws(Throwable::class)
    suspend fun run(serialNumber: String)
}
