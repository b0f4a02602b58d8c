/*
 * Contract for asking, by serial number, whether a device's home contains a hub.
 */
package com.cymetor.shared.usecase

interface CheckHasHubInHomeUseCase {
    suspend fun run(serialNumber: String): Boolean
}
