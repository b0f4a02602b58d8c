/*
 * Checks the device's BLE bond state. If it is already bonded, it goes on through onBonded.
 * Otherwise it shows the screen that starts bonding with the reported method, passing onBonded as
 * that screen's success callback, so both paths continue the same way. If reading the bond state
 * fails, the error goes to handleBleBondError, whose retry reruns confirmOwnership and not this
 * check directly.
 */
package com.cymetor.app.ui.screen.addDevice

import com.cymetor.app.ui.util.asBluetoothBondErrorState
import com.cymetor.ble.client.api.bond.BleBondApi
import com.cymetor.ble.client.api.bond.BondStateResult
import com.cymetor.ble.client.model.BondState

class EnsureIsBondedAction(
    private val bleBondApi: BleBondApi,
    private val viewModel: AddDeviceViewModel,
    private val serialNumber: String,
    private val onBonded: () -> Unit,
    private val deviceName: String
) {

    suspend fun invoke() {
        val bondStateResult = bleBondApi.getState()
        when (bondStateResult) {
            is BondStateResult.Failure -> {
                viewModel.handleBleBondError(
                    serialNumber = serialNumber,
                    error = bondStateResult.error.asBluetoothBondErrorState(),
                    onRetry = { viewModel.confirmOwnership(serialNumber, deviceName) },
                )
            }
            is BondStateResult.Success -> {
                // Any state other than BONDED, including bonding in progress, leads to the
                // start-bond screen.
                if (bondStateResult.state == BondState.BONDED) {
                    onBonded()
                } else {
                    viewModel.setScreenState(
                        viewModel.getScreenStateForStartBond(
                            serialNumber = serialNumber,
                            deviceName = deviceName,
                            bondingMethod = bondStateResult.method,
                            onSuccess = onBonded
                        )
                    )
                }
            }
        }
    }
}
