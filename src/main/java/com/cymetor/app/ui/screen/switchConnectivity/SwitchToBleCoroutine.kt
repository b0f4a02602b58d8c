/*
 * Requests a BLE datapath for the view model's device and returns the setup result unchanged.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.ble.SetupDatapathResult

private class SwitchToBleCoroutine(
    private val viewModel: ConnectivityViewModel,
) {
    suspend fun run(): SetupDatapathResult = viewModel.setBleDatapathUseCase.run(viewModel.deviceId)
}
