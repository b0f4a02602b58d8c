/*
 * Applies the chosen connectivity mode through the view model, and completes the connectivity flow
 * with the device name only after that step reports success.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.shared.domain.model.ConnectivityMode

private class HandleDatapathSetupSuccessCoroutine(
    private val viewModel: ConnectivityViewModel,
    private val connectivityMode: ConnectivityMode,
    private val deviceName: String,
) {
    suspend fun run() {
        viewModel.handleConnectivityMode(connectivityMode, onSuccess = {
            viewModel.onConnectivityComplete(deviceName)
        })
    }
}
