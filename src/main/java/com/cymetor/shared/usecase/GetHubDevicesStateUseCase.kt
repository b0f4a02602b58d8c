/*
 * Declares a lookup that maps a device serial number to a HubDeviceState.
 */
package com.cymetor.shared.usecase

interface GetHubDevicesStateUseCase {
    suspend fun run(serialNumber: String): HubDeviceState
}
