/*
 * States a reset-connectivity screen moves through: a progress fraction, completion, or a failed
 * command's error.
 */
package com.cymetor.app.ui.screen.wifiSetup

import com.cymetor.ble.client.command.CommandError

sealed interface ResetConnectivityState {
    data class Progress(val progress: Float = 0f) : ResetConnectivityState
    data object Finished: ResetConnectivityState
    data class Error(val error: CommandError): ResetConnectivityState
}
