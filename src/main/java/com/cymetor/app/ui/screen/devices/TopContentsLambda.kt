/*
 * Draws the top part of a device card. When invoked with a Composer, it passes the captured device
 * data and callbacks to TopContents together with the current sync state taken from a shared
 * MutableState. The air-purifier callback is forwarded or withheld depending on isAirPurifier, and
 * the focus set is turned into a list for each call.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceOnboardingHintBar
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.usecase.DeviceSyncState

/**
 * deviceFocuses is a Set, so the list passed on cannot hold duplicates and follows the set's
 * iteration order.
 */
private class TopContentsLambda(
    private val isAirPurifier: Boolean,
    private val onAirPurifierControlClicked: (DeviceId, String) -> Unit,
    private val deviceFocuses: Set<Focus>,
    private val device: Device,
    private val expandedState: Boolean,
    private val isConnectionError: Boolean,
    private val deviceSensorValue: DeviceSensorValues?,
    private val onDeviceClicked: (Device, Boolean) -> Unit,
    private val showDeviceSettingsDetail: (String?) -> Unit,
    private val onCalibrationHintBarClicked: (DeviceOnboardingHintBar) -> Unit,
    private val onConnectivityHintBarAppeared: (Device) -> Unit,
    private val toggleExpandedState: (DeviceId) -> Unit,
    private val onFirmwareUpdateHintbarClicked: (Device, FirmwareVersion?) -> Unit,
    private val onFocusClicked: (String, String, String?) -> Unit,
    private val onFocusDetailsClicked: (Focus, Device) -> Unit,
    private val syncingState: MutableState<DeviceSyncState>,
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, changed: Int) {
        // The air purifier control is only offered for air purifiers.
        TopContents(device, expandedState, isConnectionError, syncingState.value, deviceSensorValue, onDeviceClicked, showDeviceSettingsDetail, onCalibrationHintBarClicked, onConnectivityHintBarAppeared, toggleExpandedState, onFirmwareUpdateHintbarClicked, onFocusClicked, onAirPurifierControlClicked = when {
            isAirPurifier -> onAirPurifierControlClicked
            else -> null
        }, deviceFocuses.toList(), onFocusDetailsClicked, composer, 0, 0, 0)
    }
}
