package com.cymetor.app.ui.screen.devices

import android.Manifest
import com.cymetor.app.R
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.ble.requiredBluetoothPermissions
import com.cymetor.shared.domain.model.DeviceId

fun DevicesScreenState.isExpanded(deviceId: DeviceId) = deviceId in expandedStates

val DevicesScreenState.shouldShowUpdateHomeLocation
    get() = homesLocationState == HomesLocationState.Update

val DevicesScreenState.shouldShowRemindSetHomeLocation
    get() = homesLocationState == HomesLocationState.Remind

fun BluetoothErrorState.asHeading() = when (this) {
    BluetoothErrorState.MissingBluetoothPermissions -> {
        // When the required permissions include fine location, a missing permission gets the same
        // heading as disabled location services; otherwise it gets the Bluetooth permission
        // heading.
        if (requiredBluetoothPermissions().any { it == Manifest.permission.ACCESS_FINE_LOCATION}) {
            R.string.locationServiceNotEnableTitle
        } else R.string.bluetoothPermissionRequirementInfoScreenTitle
    }
    BluetoothErrorState.LocationServicesDisabled -> R.string.locationServiceNotEnableTitle
    BluetoothErrorState.BluetoothDisabled -> R.string.bluetoothNotEnabledSnackbarTitle
    BluetoothErrorState.BluetoothNotAvailable -> R.string.addDeviceWifiSetupMissingBluetoothErrorTitle
}

fun BluetoothErrorState.asSubheading() = when (this) {
    BluetoothErrorState.MissingBluetoothPermissions -> {
        // Keep this check identical to the one in asHeading so the heading and subheading describe
        // the same problem.
        if (requiredBluetoothPermissions().any { it == Manifest.permission.ACCESS_FINE_LOCATION}) {
            R.string.locationServiceNotEnableSubTitle
        } else R.string.bluetoothNotEnabledSnackbarSubtitle
    }
    BluetoothErrorState.LocationServicesDisabled -> R.string.locationServiceNotEnableSubTitle
    BluetoothErrorState.BluetoothDisabled -> R.string.bluetoothNotEnabledSnackbarSubtitle
    BluetoothErrorState.BluetoothNotAvailable -> R.string.addDeviceWifiSetupMissingBluetoothErrorDescription
}

/**
 * Null unless the device list is being shown.
 */
val DevicesScreenState.selectedHomeId: String?
    get() = (operationState as? OperationState.PresentDeviceList)?.selectedHomeWithDevice?.home?.id
