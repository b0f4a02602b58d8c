/*
 * Draws the collapsible head of a device card from parameters alone and keeps no state of its own.
 * Whether the card is open comes in as isExpanded and is changed through toggleExpandedState, so
 * the caller owns it. syncState is read as a MutableState, so a change of sync state recomposes
 * just this header. When deviceData is null, the rating line, hint bars and focus carousel are
 * left out. The private asLabel maps each DeviceSyncState to a string resource for the sync line.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.cymetor.app.R
import com.cymetor.app.convert.asLabel
import com.cymetor.app.convert.asTextColor
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.devices.devicelist.FocusesCarousel
import com.cymetor.app.ui.screen.devices.devicelist.HintBars
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceOnboardingHintBar
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.domain.model.isFocusesSupported
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.usecase.DeviceSyncState

/**
 * Always-visible part of a device card: name, air-quality rating, sync state, the air purifier's
 * control button, the expand chevron, hint bars and focus pills. Tapping the title row expands or
 * collapses the card.
 */
@Composable
fun DeviceCardHeader(
    isAirPurifier: Boolean,
    onAirPurifierControlClicked: (DeviceId, String) -> Unit,
    deviceFocuses: Set<Focus>,
    device: Device,
    isExpanded: Boolean,
    shouldShowOfflineHintBar: Boolean,
    deviceData: DeviceSensorValues?,
    onDeviceClicked: (Device, Boolean) -> Unit,
    showDeviceSettingsDetail: (String) -> Unit,
    onCalibrationHintBarClicked: (DeviceOnboardingHintBar) -> Unit,
    onConnectivityHintBarAppeared: (Device) -> Unit,
    toggleExpandedState: (DeviceId) -> Unit,
    onFirmwareUpdateHintbarClicked: (Device, FirmwareVersion?) -> Unit,
    onFocusClicked: (String, String, String) -> Unit,
    onFocusDetailsClicked: (Focus, Device) -> Unit,
    syncState: MutableState<DeviceSyncState?>,
) {
    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // onDeviceClicked gets the state the card is about to take, worked out from
                    // isExpanded before the toggle. A collapsed card (isExpanded false) reports
                    // true, then toggleExpandedState flips it.
                    onDeviceClicked(device, !isExpanded)
                    toggleExpandedState(device.id)
                }
                .padding(Size.DOUBLE_SPACING),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text column all the width the button and chevron leave, so
            // those two stay at the end of the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = device.name,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
                // The rating line appears only when there are sensor values and they carry an
                // iaqRating.
                deviceData?.iaqRating?.let { rating ->
                    Text(
                        text = rating.asLabel(),
                        color = rating.asTextColor(),
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                // Reading syncState.value here subscribes the header to sync changes. A null value
                // hides the line.
                syncState.value?.let { state ->
                    Text(
                        text = asString(state.asLabel()),
                        color = MaterialTheme.colorScheme.surfaceTint,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            if (isAirPurifier) {
                // The control callback gets the device id and its display name.
                TextButton(onClick = { onAirPurifierControlClicked(device.id, device.name) }) {
                    Text(text = asString(R.string.airPurifierControlsButton))
                }
            }
            // The chevron points up while expanded. contentDescription is null, so accessibility
            // services skip it.
            Icon(
                painter = painterResource(
                    id = if (isExpanded) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down,
                ),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
        // Hint bars and focus pills both need the sensor values, so neither is shown while
        // deviceData is null. Hint bars always use TimeSpan.LATEST here.
        deviceData?.let { values ->
            HintBars(
                timeSpan = TimeSpan.LATEST,
                showConnectivityHintBar = shouldShowOfflineHintBar,
                showDivider = false,
                onConnectivityHintBarAppeared = onConnectivityHintBarAppeared,
                device = device,
                deviceSensorValue = values,
                onFirmwareUpdateHintBarClicked = onFirmwareUpdateHintbarClicked,
                onCalibrationHintBarClicked = onCalibrationHintBarClicked,
                showDeviceSettingsDetail = showDeviceSettingsDetail,
            )
            if (deviceFocuses.isNotEmpty()) {
                // The carousel shows only chosen focuses, and each detail tap is bound to this
                // card's device.
                FocusesCarousel(
                    focuses = deviceFocuses.toList(),
                    sensorValues = values,
                    onFocusDetailsClicked = { focus -> onFocusDetailsClicked(focus, device) },
                )
            }
        }
        // Without chosen focuses, a supported device offers the focus selection instead.
        if (deviceFocuses.isEmpty() && device.type.platform.isFocusesSupported()) {
            Text(
                text = asString(R.string.focusButtonTitle),
                modifier = Modifier
                    .clickable {
                        // Focus selection is identified by serial number, name and the device
                        // type's toString().
                        onFocusClicked(device.id.serialNumber, device.name, device.type.toString())
                    }
                    .padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.SPACING),
                color = MaterialTheme.colorScheme.surfaceTint,
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }
}

/**
 * The when has no else branch, so it has to cover every DeviceSyncState. Preparing and Searching
 * share the searching label, Done and UpToDate share the success label, and any Syncing instance
 * matches whatever it holds.
 */
private fun DeviceSyncState.asLabel(): Int = when (this) {
    DeviceSyncState.Preparing, DeviceSyncState.Searching -> R.string.deviceSearchingForDevice
    is DeviceSyncState.Syncing -> R.string.deviceSyncing
    DeviceSyncState.Done, DeviceSyncState.UpToDate -> R.string.deviceSyncingSuccess
    DeviceSyncState.Failed -> R.string.deviceSyncingFailed
    DeviceSyncState.NotFound -> R.string.deviceSyncingNotFound
}
