/*
 * Stores every argument of one topContentsRecompose call, including an already-read sync state and
 * a nullable air-purifier callback. This lets the same call be repeated whenever this object is
 * invoked with a Composer and an int.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.runtime.Composer
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceOnboardingHintBar
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.usecase.DeviceSyncState

/**
 * Unlike TopContentsLambda, state here is a plain DeviceSyncState value, so a rerun uses the state
 * captured at construction rather than any newer one. deviceFocuses also arrives already as a
 * list.
 */
class TopContentsRecomposeLambda(
    val device: Device,
    val expandedState: Boolean,
    val isConnectionError: Boolean,
    val state: DeviceSyncState,
    val sensorValues: DeviceSensorValues?,
    val onDeviceClicked: (Device, Boolean) -> Unit,
    val showDeviceSettingsDetail: (String?) -> Unit,
    val onCalibrationHintBarClicked: (DeviceOnboardingHintBar) -> Unit,
    val onConnectivityHintBarAppeared: (Device) -> Unit,
    val toggleExpandedState: (DeviceId) -> Unit,
    val onFirmwareUpdateHintbarClicked: (Device, FirmwareVersion?) -> Unit,
    val onFocusClicked: (String, String, String?) -> Unit,
    val onAirPurifierControlClicked: ((DeviceId, String) -> Unit)?,
    val deviceFocuses: List<Focus>,
    val onFocusDetailsClicked: (Focus, Device) -> Unit,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The three captured flags are forwarded unchanged ahead of the Composer, and the
        // call-time changed value goes last.
        topContentsRecompose(device, expandedState, isConnectionError, state, sensorValues, onDeviceClicked, showDeviceSettingsDetail, onCalibrationHintBarClicked, onConnectivityHintBarAppeared, toggleExpandedState, onFirmwareUpdateHintbarClicked, onFocusClicked, onAirPurifierControlClicked, deviceFocuses, onFocusDetailsClicked, changedFlags, changedFlags1, defaultFlags, composer, changed)
    }
}
