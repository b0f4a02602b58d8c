/*
 * Models every screen the bottom sheet can show as one sealed set of states, so a `when` over them
 * can be exhaustive. The setup and firmware states carry the added device's data. NetworkError,
 * UnexpectedError and BluetoothError carry the callback to run on retry.
 */
package com.cymetor.app.ui.screen.bottomSheet

import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.shared.domain.model.FirmwareVersion

sealed interface BottomSheetState {
    data object LoadingScreenState : BottomSheetState
    data class AddDeviceState(val bottomSheetData: BottomSheetData.Start) : BottomSheetState
    data class DeviceAddedState(
        val bottomSheetData: BottomSheetData.DeviceAdded,
    ) : BottomSheetState

    data class SmartLinkSetupState(
        val bottomSheetData: BottomSheetData.DeviceAdded,
        val supportsSmartlink: Boolean,
    ) :
        BottomSheetState

    data class WifiSetupState(
        val bottomSheetData: BottomSheetData.DeviceAdded,
        val isOnboarding: Boolean,
    ) : BottomSheetState

    data class FirmwareUpdateState(
        val bottomSheetData: BottomSheetData.DeviceAdded,
        val firmwareVersion: FirmwareVersion,
    ) : BottomSheetState

    data object Dismiss : BottomSheetState
    data class MissingBluetoothDependency(val errorState: BluetoothErrorState) : BottomSheetState

    /**
     * Because the lambda is part of equals, two instances are equal only when they hold the same
     * lambda instance.
     */
    data class NetworkError(val onRetry: () -> Unit) : BottomSheetState

    /**
     * Unlike BluetoothError, serialNumber here may be null.
     */
    data class UnexpectedError(val serialNumber: String?, val onRetry: () -> Unit) :
        BottomSheetState

    data class BluetoothError(val serialNumber: String, val onRetry: () -> Unit) :
        BottomSheetState
}
