/*
 * Lists the seven states of the unpair-device screen as a sealed set, so an exhaustive when must
 * cover each; three of them carry a DeviceType.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.unpair

import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.shared.domain.model.DeviceType

sealed interface UnpairDeviceScreenState {
    data object Loading : UnpairDeviceScreenState
    data class Idle(val deviceType: DeviceType) : UnpairDeviceScreenState
    data object BluetoothCommandError : UnpairDeviceScreenState
    data class BluetoothNotReady(val state: BluetoothErrorState) : UnpairDeviceScreenState
    data class Unpaired(val deviceType: DeviceType) : UnpairDeviceScreenState
    data class SuccessfullyUnpaired(val deviceType: DeviceType) : UnpairDeviceScreenState

    /**
     * Data class equality includes onRetry, which compares by identity for a plain lambda.
     */
    data class NetworkError(val onRetry: () -> Unit) : UnpairDeviceScreenState
}
