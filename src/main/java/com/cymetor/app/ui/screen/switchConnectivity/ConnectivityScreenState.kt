/*
 * Models every state a connectivity-switching screen can show as one closed set of variants. Most
 * variants carry the callbacks the UI invokes for that state's actions, so the UI can run them
 * without knowing who handles them; some also carry a device name or serial number. Because the
 * interface is sealed, a `when` over it can be exhaustive.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import com.cymetor.app.ui.util.BluetoothErrorState

sealed interface ConnectivityScreenState {
    data object Loading : ConnectivityScreenState
    /**
     * Each switch prompt offers two outcomes: perform the switch or keep the current mode.
     */
    data class SwitchBleToSmartlink(
        val onSwitchToSmartlink: () -> Unit,
        val onKeepBle: () -> Unit,
    ) : ConnectivityScreenState

    data class SwitchSmartLinkToBle(
        val onSwitchToBle: () -> Unit,
        val onKeepSmartLink: () -> Unit,
    ) : ConnectivityScreenState

    /**
     * Data-class equality compares lambda fields by reference, so states built with new lambdas
     * never compare equal.
     */
    data class NetworkError(
        val onRetry: () -> Unit
    ) : ConnectivityScreenState

    data class InactiveHub(
        val switchToBle: () -> Unit,
        val onClose: () -> Unit,
    ) : ConnectivityScreenState

    data class WorkingHub(
        val switchToBle: () -> Unit,
        val onClose: () -> Unit,
    ) : ConnectivityScreenState

    data class ViewDeviceAsHub(
        val switchToBle: () -> Unit,
        val onClose: () -> Unit,
    ) : ConnectivityScreenState

    data class UnexpectedError(
        val serialNumber: String,
        val onRetry: () -> Unit,
    ) : ConnectivityScreenState
    /**
     * The flag records the switch direction, with true meaning BLE to Smartlink.
     */
    data class ReinsertBatteries(
        val deviceName: String,
        val isBleToSmartlink: Boolean
    ) : ConnectivityScreenState

    data class SmartlinkToBleSuccess(
        val deviceName: String
    ) : ConnectivityScreenState
    /**
     * Unlike SmartlinkToBleSuccess, this success state carries no device name.
     */
    data object BleToSmartlinkSuccess: ConnectivityScreenState

    data object SupportRequired : ConnectivityScreenState
    data class InstrumentNotFound(val serialNumber: String, val onRetry: () -> Unit) : ConnectivityScreenState
    data object InstrumentNotSupported : ConnectivityScreenState
    /**
     * Wraps a BluetoothErrorState rather than defining Bluetooth error variants here.
     */
    data class BluetoothError(val state: BluetoothErrorState) : ConnectivityScreenState
    data class BluetoothConnected(val onClose: () -> Unit) : ConnectivityScreenState
    data class PressOnFrontButton(val onPress: () -> Unit) : ConnectivityScreenState
    data class PressOnBackButton(val onPress: () -> Unit) : ConnectivityScreenState
}
