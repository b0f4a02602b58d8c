/*
 * Requests a Smartlink datapath for the view model's device in the RF region of the given
 * configuration, and returns the result as it is.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.ble.SetupDatapathResult
import com.cymetor.shared.domain.model.RfConfiguration

private class SetupSmartlinkDatapathCoroutine(
    private val viewModel: ConnectivityViewModel,
    private val rfConfiguration: RfConfiguration,
) {
    suspend fun run(): SetupDatapathResult =
        viewModel.setSmartlinkDatapathUseCase.run(viewModel.deviceId, rfConfiguration.rfRegion)
}
