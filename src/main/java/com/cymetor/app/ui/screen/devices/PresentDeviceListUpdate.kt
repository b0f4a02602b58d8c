/*
 * Builds the screen state that shows the device list: the view model reports whether the selected
 * home has any BLE devices, and every home from the full list is offered alongside the selected
 * home and its devices.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.usecase.DevicesForHome

internal class PresentDeviceListUpdate(
    private val viewModel: DevicesViewModel,
    private val selectedHomeWithDevice: DevicesForHome,
    private val devicesForHomes: List<DevicesForHome>
) : suspend (DevicesScreenState) -> DevicesScreenState {
    override suspend fun invoke(it: DevicesScreenState): DevicesScreenState {
        val selectedHomeWithDevice = selectedHomeWithDevice
        val id = selectedHomeWithDevice.home.id
        val devices = selectedHomeWithDevice.devices
        // This is asked before the copy, from the selected home's id and device list, and the
        // answer goes into bleConnectedDevices.
        val anyBleDeviceForHome = viewModel.isAnyBleDeviceForHome(
            platformHomeId = id,
            devices = devices
        )
        val homes = devicesForHomes.map { it.home }
        val currentHome = selectedHomeWithDevice

        // Clears the empty flag and lists every home, with the selected home's devices as current.
        return it.copy(
            isDataEmpty = false,
            operationState = OperationState.PresentDeviceList(
                homes = homes,
                selectedHomeWithDevice = currentHome
            ),
            bleConnectedDevices = anyBleDeviceForHome
        )
    }
}
