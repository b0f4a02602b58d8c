/*
 * Reads a proof of ownership from the device over BLE. On success the proof goes to
 * viewModel.addDevice. On failure the BLE error becomes a screen state for handleBleError, with a
 * retry that reruns confirmOwnership for the same serial number and name.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.app.ui.util.asBluetoothCommandErrorState
import com.cymetor.ble.client.api.BleProofOfOwnershipApi
import com.cymetor.ble.client.command.CommandResult

class ConfirmOwnershipAction(
    private val bleProofOfOwnershipApi: BleProofOfOwnershipApi,
    private val viewModel: AddDeviceViewModel,
    private val serialNumber: String,
    private val deviceName: String
) {

    suspend fun invoke() {
        when (val proofResult = bleProofOfOwnershipApi.getProofOfOwnership()) {
            is CommandResult.Failure -> {
                val errorState = proofResult.error.asBluetoothCommandErrorState()
                viewModel.handleBleError(
                    serialNumber = serialNumber,
                    deviceName = deviceName,
                    error = errorState,
                    onRetry = { viewModel.confirmOwnership(serialNumber, deviceName) },
                )
            }
            is CommandResult.Success ->
                viewModel.addDevice(proofResult.result)
        }
    }
}
