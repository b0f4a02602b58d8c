/*
 * Runs one datapath setup step and routes its result to the view model. Success continues into
 * connectivity-mode handling, a BLE error goes on with the serial number, and network or
 * unexpected errors become error screen states.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.domain.model.ConnectivityMode

private class HandleDatapathSetupCoroutine(
    private val viewModel: ConnectivityViewModel,
    private val setupDatapath: suspend () -> SetupDatapathResult,
    private val serialNumber: String,
    private val onRetry: () -> Unit,
    private val connectivityMode: ConnectivityMode,
    private val deviceName: String,
) {
    suspend fun run() {
        // The setup lambda runs once per call to run, and nothing here repeats it. The onRetry
        // callback is only passed on to the BLE error handler and the error states.
        when (val result = setupDatapath()) {
            is SetupDatapathResult.BleError -> viewModel.handleDatapathSetupBleError(result.error, serialNumber, onRetry)
            is SetupDatapathResult.Success -> viewModel.handleDatapathSetupSuccess(connectivityMode, serialNumber, deviceName)
            is SetupDatapathResult.NetworkError -> viewModel.setScreenState(ConnectivityScreenState.NetworkError(onRetry))
            is SetupDatapathResult.UnexpectedError -> viewModel.setScreenState(ConnectivityScreenState.UnexpectedError(serialNumber, onRetry))
        }
    }
}
