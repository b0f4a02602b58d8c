/*
 * Collects a Wifi scan flow into the view model's screen state, with a 30-second limit. Each
 * successful result replaces the find-Wifi state's networks, failure results are logged and switch
 * to the find-Wifi error state, and CommandErrorException thrown by the flow goes to
 * handleBleError. stopWifiScan runs once the flow ends, fails or is cancelled.
 */
package com.cymetor.app.ui.screen.wifiSetup

import com.cymetor.ble.client.api.atom.CommandErrorException
import com.cymetor.ble.model.WifiScanResult
import com.cymetor.lib.logging.LogMessage

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

internal suspend fun findWifiWithTimeout(
    scanFlow: Flow<WifiScanResult>,
    viewModel: WifiSetupViewModel,
) {
    // If the flow has not completed within 30 seconds, withTimeout cancels collection and throws
    // TimeoutCancellationException to the caller; onCompletion still stops the scan.
    withTimeout(30.seconds) {
        scanFlow
            .onStart { logger.info(LogMessage("Start Wifi scan.")) }
            .onCompletion { viewModel.stopWifiScan() }
            .catch { error ->
                (error as? CommandErrorException)
                    ?.let { ex ->
                        viewModel.handleBleError(
                            "get connectivity mode",
                            ex.error,
                            {
                                // The error state built here retries by starting a new scan.
                                WifiSetupScreenState.UnexpectedError { viewModel.scan() }
                            },
                        ) {
                            viewModel.scan()
                        }
                    }
            }
            .collect { result ->
                viewModel.screenState = when (result) {
                    is WifiScanResult.Success ->
                        viewModel.getFindWifiState()
                            .copy(wifiNetworks = result.wifiNetworks.mapTo(mutableSetOf()) { it.asDomainModel() })

                    is WifiScanResult.Failure -> {
                        logger.warning(LogMessage("An error occurred while scanning for Wifis."), result.throwable)
                        viewModel.getFindWifiErrorState()
                    }
                }
            }
    }
}
