/*
 * Models the smartlink setup screen as a closed set of states, each fixing the analytics screen
 * URL it passes up, or null where it passes none. Retryable error states carry an onRetry
 * callback.
 */
package com.cymetor.app.ui.screen.smartlinkSetup

import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.app.ui.screen.bottomSheet.OnStepDone
import com.cymetor.app.ui.util.BluetoothErrorState

/**
 * Four error variants share SMARTLINK_SETUP__ERROR.
 */
sealed class SmartlinkSetupScreenState(val screenUrl: ScreenUrl?) {
    data class Idle(val homeName: String) : SmartlinkSetupScreenState(ScreenUrl.SMARTLINK_SETUP_IDLE)

    data object Loading : SmartlinkSetupScreenState(null)

    data object ReinsertBatteries : SmartlinkSetupScreenState(null)

    /**
     * onRetry is a lambda, so data-class equality compares it by reference: two states with equal
     * serials but different callbacks are unequal.
     */
    data class BluetoothError(
        val serialNumber: String,
        val onRetry: () -> Unit,
    ) : SmartlinkSetupScreenState(ScreenUrl.SMARTLINK_SETUP__ERROR)

    /**
     * Has the same fields as BluetoothError, yet passes no screen URL.
     */
    data class InstrumentNotFound(
        val serialNumber: String,
        val onRetry: () -> Unit,
    ) : SmartlinkSetupScreenState(null)

    data object InstrumentNotSupported : SmartlinkSetupScreenState(null)

    data class UnexpectedError(
        val serialNumber: String,
        val onRetry: () -> Unit,
    ) : SmartlinkSetupScreenState(ScreenUrl.SMARTLINK_SETUP__ERROR)

    data class NetworkError(val onRetry: () -> Unit) : SmartlinkSetupScreenState(ScreenUrl.SMARTLINK_SETUP__ERROR)

    data object SupportRequired : SmartlinkSetupScreenState(ScreenUrl.SMARTLINK_SETUP__ERROR)

    data class BluetoothNotReady(val state: BluetoothErrorState) :
        SmartlinkSetupScreenState(ScreenUrl.SMARTLINK_SETUP_BLUETOOTH_ERROR)

    data class End(val step: OnStepDone) : SmartlinkSetupScreenState(null)
}
