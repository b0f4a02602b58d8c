/*
 * Renders one row of a lazy device list from an index. It looks up the device at that position,
 * adds its sensor values, focuses and sync state from the maps passed in, and draws it either as a
 * setup row or as an expandable card with a header and a sensor section. Expansion is read through
 * isExpanded on each call. Every click or hint-bar event goes to the constructor callbacks rather
 * than being handled here. Both branches end with the same bottom spacer, so rows are evenly
 * spaced.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.cymetor.app.ui.component.ExpandableCard
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceOnboardingHintBar
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.usecase.DeviceSyncState

/**
 * Implements the composable lambda type that takes a LazyItemScope and an index, so an instance
 * can be passed wherever such a lambda is expected; the scope parameter is not used.
 */
class DeviceItemContent(
    private val items: List<Device>,
    private val deviceSensorValues: Map<DeviceId, DeviceSensorValues>,
    private val devicesFocuses: Map<DeviceId?, Set<Focus>>,
    private val onDeviceClicked: (Device, Boolean) -> Unit,
    private val syncingStates: Map<DeviceId, DeviceSyncState>,
    private val isExpanded: (DeviceId) -> Boolean,
    private val onAirPurifierControlClicked: (DeviceId, String) -> Unit,
    private val showDeviceSettingsDetail: (String) -> Unit,
    private val onCalibrationHintBarClicked: (DeviceOnboardingHintBar) -> Unit,
    private val onConnectivityHintBarAppeared: (Device) -> Unit,
    private val toggleExpandedState: (DeviceId) -> Unit,
    private val onFirmwareUpdateHintbarClicked: (Device, FirmwareVersion?) -> Unit,
    private val onFocusClicked: (String, String, String) -> Unit,
    private val onFocusDetailsClicked: (Focus, Device) -> Unit,
    private val onSensorClicked: (Device, SensorValue) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, otherwise the list lookup throws
        // IndexOutOfBoundsException.
        val device = items[index]
        // This is null when the device has no sensor entry, and the null is passed unchanged to
        // both the header and the expanded content.
        val deviceData = deviceSensorValues[device.id]
        // A device without an entry gets an empty set, so the header never receives null focuses.
        val deviceFocuses = devicesFocuses[device.id].orEmpty()
        val isAirPurifier: Boolean = device.isAirPurifier
        if (device.isSetupNecessary) {
            val deviceName = device.name
            // Keyed on the callback and the device, so the same click object is kept across
            // recompositions until either one changes.
            val action = remember(onDeviceClicked, device) { DeviceClick(onDeviceClicked, device) }
            DeviceSetupItem(deviceName, action)
            Spacer(Modifier.padding(bottom = Size.DOUBLE_SPACING))
            // Returning here skips the card entirely for devices that still need setup.
            return
        }

        Card(
            modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            )
        ) {
            Column {
                // The state is rebuilt whenever the map or the device changes, and it holds null
                // if the map has no entry for this device id.
                val syncState = remember(syncingStates, device) { mutableStateOf(syncingStates[device.id]) }
                // The same expanded value drives both the header and ExpandableCard, which keeps
                // them in step.
                val expanded = isExpanded(device.id)
                val showHintBar = device.shouldShowOfflineHintBar

                ExpandableCard(
                    topContent = {
                        DeviceCardHeader(
                            isAirPurifier = isAirPurifier,
                            onAirPurifierControlClicked = onAirPurifierControlClicked,
                            deviceFocuses = deviceFocuses,
                            device = device,
                            isExpanded = expanded,
                            shouldShowOfflineHintBar = showHintBar,
                            deviceData = deviceData,
                            onDeviceClicked = onDeviceClicked,
                            showDeviceSettingsDetail = showDeviceSettingsDetail,
                            onCalibrationHintBarClicked = onCalibrationHintBarClicked,
                            onConnectivityHintBarAppeared = onConnectivityHintBarAppeared,
                            toggleExpandedState = toggleExpandedState,
                            onFirmwareUpdateHintbarClicked = onFirmwareUpdateHintbarClicked,
                            onFocusClicked = onFocusClicked,
                            onFocusDetailsClicked = onFocusDetailsClicked,
                            syncState = syncState
                        )
                    },
                    expandedContent = { DeviceCardContent(deviceData, device, onSensorClicked) },
                    expanded = expanded
                )
            }
        }
        // Gives the card the same bottom gap as the setup branch.
        Spacer(Modifier.padding(bottom = Size.DOUBLE_SPACING))
    }
}
