/*
 * Holds the data the devices screen renders from, and derives view decisions from it through
 * extension helpers. Bluetooth error states are mapped to a pair of string resources, a heading
 * and a subheading, which are chosen by the same branches so the two texts always match.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.SensorCalibrationDone
import com.cymetor.shared.domain.model.SparklineSensorValues
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.usecase.DeviceSyncState
import com.cymetor.shared.usecase.SyncStep
import android.Manifest
import com.cymetor.app.R
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.ble.requiredBluetoothPermissions

/**
 * Defaults describe a first load: Loading operation, no devices or sync data, and the
 * settings-shortcut onboarding treated as already shown. Per-device maps are keyed by DeviceId, so
 * a device missing from a map simply has no values, focuses or sync state.
 */
data class DevicesScreenState(
  val timeSpan: TimeSpan = TimeSpan.LATEST,
  val isDataEmpty: Boolean = false,
  val operationState: OperationState = OperationState.Loading,
  val sensorCalibrationDone: SensorCalibrationDone? = null,
  val referralProgramBannerState: BannerState = BannerState.NotInitialized,
  val devicesSensorValues: Map<DeviceId, DeviceSensorValues> = emptyMap(),
  val sparklineData: Map<DeviceId, List<SparklineSensorValues>> = emptyMap(),

  val syncErrorState: SyncErrorState? = null,
  val devicesFocuses: Map<DeviceId, Set<Focus>> = emptyMap(),
  val syncingStates: Map<DeviceId, DeviceSyncState> = emptyMap(),
  val prevSyncingStates: Map<DeviceId, DeviceSyncState> = emptyMap(),
  val syncStep: SyncStep? = null,
  val isSyncing: Boolean = false,
  val expandedStates: List<DeviceId> = emptyList(),
  var homeWithOnlyHub: List<String> = emptyList(),
  var bleConnectedDevices: Int = 0,
  val openAppReview: Boolean = false,
  val homesLocationState: HomesLocationState = HomesLocationState.None,
  val settingsShortcutOnboardingShown: Boolean = true,
)

/**
 * A membership scan over the list, so duplicate ids change nothing; an id that was never added
 * reads as collapsed.
 */
fun DevicesScreenState.isExpanded(deviceId: DeviceId) = deviceId in expandedStates

/**
 * Only the Update state shows this prompt, so None shows neither prompt.
 */
val DevicesScreenState.shouldShowUpdateHomeLocation
    get() = homesLocationState == HomesLocationState.Update

val DevicesScreenState.shouldShowRemindSetHomeLocation
    get() = homesLocationState == HomesLocationState.Remind

/**
 * When the required permissions include fine location, missing permissions get the same title as
 * disabled location services.
 */
fun BluetoothErrorState.asHeading() = when (this) {
    BluetoothErrorState.MissingBluetoothPermissions -> {
        if (requiredBluetoothPermissions().any { it == Manifest.permission.ACCESS_FINE_LOCATION}) {
            R.string.locationServiceNotEnableTitle
        } else R.string.bluetoothPermissionRequirementInfoScreenTitle
    }
    BluetoothErrorState.LocationServicesDisabled -> R.string.locationServiceNotEnableTitle
    BluetoothErrorState.BluetoothDisabled -> R.string.bluetoothNotEnabledSnackbarTitle
    BluetoothErrorState.BluetoothNotAvailable -> R.string.addDeviceWifiSetupMissingBluetoothErrorTitle
}

/**
 * Uses the same permission check as asHeading.
 */
fun BluetoothErrorState.asSubheading() = when (this) {
    BluetoothErrorState.MissingBluetoothPermissions -> {
        if (requiredBluetoothPermissions().any { it == Manifest.permission.ACCESS_FINE_LOCATION}) {
            R.string.locationServiceNotEnableSubTitle
        } else R.string.bluetoothPermissionRequirementInfoScreenSubtitle
    }
    BluetoothErrorState.LocationServicesDisabled -> R.string.locationServiceNotEnableSubTitle
    BluetoothErrorState.BluetoothDisabled -> R.string.bluetoothNotEnabledSnackbarSubtitle
    BluetoothErrorState.BluetoothNotAvailable -> R.string.addDeviceWifiSetupMissingBluetoothErrorDescription
}

/**
 * Null unless the list is present and has a selected home.
 */
val DevicesScreenState.selectedHomeId: String?
    get() = (operationState as? OperationState.PresentDeviceList)?.selectedHomeWithDevice?.home?.id
