package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase

import com.cymetor.app.R
import com.cymetor.app.convert.asLabel
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.ui.component.SelectableRowItem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.DetailedDeviceConnectionState
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode
import com.cymetor.shared.domain.model.isFocusesSupported
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.permission.PermissionResult

// Lays out the settings card for a device.
@Composable
@Suppress("LongParameterList")
private fun DeviceSettings(
    device: Device,
    deviceFocuses: Set<Focus>?,
    connectivityUiState: DetailedDeviceConnectionState?,
    hasFurtherActions: Boolean,
    isBleState: Boolean,
    areAirPurifierControlsDisabled: Boolean,
    isSoundOn: Boolean?,
    ledMode: AirPurifierLedMode?,
    notificationPermissionResult: PermissionResult,
    notificationSettings: List<NotificationSetting>,
    wiFi: WiFi,
    isWifiDataPathSupported: Boolean,
    displayPreviewConfig: DisplayPreviewConfig?,
    onEditClick: (DeviceId) -> Unit,
    onFocusClicked: (serialNumber: String, deviceName: String, deviceType: String) -> Unit,
    onDisplayClicked: (DeviceId) -> Unit,
    onNotificationsClicked: (DeviceId) -> Unit,
    onBuzzerSoundClicked: (Boolean) -> Unit,
    onLedDimmerClicked: (Boolean) -> Unit,
    changeWifiNetwork: (Device) -> Unit,
    changeConnectivityMode: (String) -> Unit,
    isConnectivitySupported: Boolean,
) {
    // Upper-casing uses the current locale, so locale-specific case rules apply to the title.
    Text(
        modifier = Modifier.padding(
            start = Size.DOUBLE_SPACING,
            top = Size.DOUBLE_SPACING + Size.HALF_SPACING,
            bottom = Size.SPACING
        ),
        text = L.deviceSettingsTitle.asString().toUpperCase(Locale.current),
        color = MaterialTheme.colorScheme.onSecondary,
        style = MaterialTheme.typography.titleMedium,
    )
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.DOUBLE_SPACING),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface,
        ),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Device name
            SelectableRowItem(
                heading = device.roomName.toString(),
                subtext = L.deviceNameLabel.asString(),
                start = R.drawable.ic_edit_device_name,
                onEnabledClicked = { connectivityTrailing(true) },
                onActionClicked = { onEditClick(device.id) },
            )

            // Display settings
            displayPreviewConfig?.let { config ->
                if (config.supportedNumberOfSensors > 0) {
                    // The divider sits inside each row's condition, so dividers only separate rows
                    // that are shown and none ever appears above the device name row. A null
                    // config or zero supported sensors hides both the divider and the display row.
                    HorizontalDivider()
                    SelectableRowItem(
                        heading = stringResource(R.string.displayTitle),
                        subtext = config.selectedOptionsLabel()
                            .map { stringResource(it) }
                            .joinToString(", "),
                        start = asAddDeviceIcon(device.type),
                        onEnabledClicked = { connectivityTrailing(true) },
                        onActionClicked = { onDisplayClicked(device.id) },
                    )
                }
            }

            // Focus
            val showFocusSettings = isFocusesSupported(device.type.platform)
            // For the subtext, a null or empty focus set falls back to the subtitle string.
            // Otherwise the focus labels are joined with ", ", so two focuses read "A, B".
            if (showFocusSettings) {
                HorizontalDivider()
                SelectableRowItem(
                    heading = L.focusButtonTitle.asString(),
                    subtext = deviceFocuses
                        ?.takeIf { it.isNotEmpty() }
                        ?.map { it.asLabel() }
                        ?.joinToString(", ")
                        ?: L.focusButtonSubtitle.asString(),
                    start = R.drawable.ic_focus,
                    onEnabledClicked = { connectivityTrailing(true) },
                    onActionClicked = {
                        onFocusClicked(
                            device.id.serialNumber,
                            device.name,
                            device.type.toString()
                        )
                    },
                )
            }

            // Notifications
            if (device.hasNotificationFunctionality) {
                HorizontalDivider()
                // The subtext is built from both the permission result and the settings list, so a
                // permission change alone updates this row.
                SelectableRowItem(
                    heading = L.notificationsTitle.asString(),
                    subtext = notificationSettingsPreview(
                        notificationPermissionResult,
                        notificationSettings
                    ),
                    start = R.drawable.ic_notification_bell,
                    onEnabledClicked = { connectivityTrailing(true) },
                    onActionClicked = { onNotificationsClicked(device.id) },
                )
            }

            // Buzzer and LED
            if (device.isAirPurifier()) {
                // One alpha value dims both purifier rows at once when the controls are disabled.
                // Clicks still reach the toggle helpers, which receive the disabled flag
                // themselves.
                val alpha = if (areAirPurifierControlsDisabled) 0.5f else 1f
                HorizontalDivider()
                // Wrapping the row in a Box applies the alpha to the whole row, icon and text
                // included.
                Box(modifier = Modifier.alpha(alpha = alpha)) {
                    SelectableRowItem(
                        heading = L.airPurifierSettingsSoundTitle.asString(),
                        subtext = L.airPurifierSettingsSoundSubtitle.asString(),
                        start = R.drawable.ic_sound_waves,
                        onEnabledClicked = {
                            airPurifierSoundToggle(
                                areAirPurifierControlsDisabled = areAirPurifierControlsDisabled,
                                isSoundOn = isSoundOn,
                                onBuzzerSoundClicked = onBuzzerSoundClicked
                            )
                        },
                        onActionClicked = null,
                    )
                }
                HorizontalDivider()
                Box(modifier = Modifier.alpha(alpha = alpha)) {
                    SelectableRowItem(
                        heading = L.airPurifierSettingsLedTitle.asString(),
                        subtext = L.airPurifierSettingsLedSubtitle.asString(),
                        start = R.drawable.ic_backlight_low,
                        onEnabledClicked = {
                            airPurifierLedToggle(
                                areAirPurifierControlsDisabled = areAirPurifierControlsDisabled,
                                ledMode = ledMode,
                                onLedDimmerClicked = onLedDimmerClicked
                            )
                        },
                        onActionClicked = null,
                    )
                }
            }

            // Wifi connection
            if (isWifiDataPathSupported.not().not() && device.isSetupNecessary().not()) {
                HorizontalDivider()
                // Shown only when the Wi-Fi data path is supported and the device needs no further
                // setup.
                ConnectivitySettings(
                    device,
                    wiFi,
                    changeWifiNetwork,
                )
            }

            // Connectivity mode
            if (isConnectivitySupported) {
                HorizontalDivider()

                // A null connection state is checked first, so it gives no start icon whatever
                // isBleState says. Otherwise the Bluetooth icon is used for the BLE state and the
                // hub icon for every other state.
                val startIcon = when {
                    connectivityUiState == null -> null
                    isBleState -> R.drawable.ic_bluetooth
                    else -> R.drawable.ic_hub_1
                }

                // The color filter is left off only for SmartlinkNotConnected; every other state,
                // null included, gets it. The chevron and the enabled click both follow
                // hasFurtherActions. This is the last block in the column, so isLast is true
                // whenever the row is shown.
                SelectableRowItem(
                    heading = L.wifiSetupCardTitle.asString(),
                    subtext = connectivityUiState.asLabel(),
                    start = startIcon,
                    addColorFilter = connectivityUiState != DetailedDeviceConnectionState.SmartlinkNotConnected,
                    isChevronVisible = hasFurtherActions,
                    onEnabledClicked = { connectivityTrailing(hasFurtherActions) },
                    onActionClicked = { changeConnectivityMode(device.id.serialNumber) },
                    isLast = true,
                )
            }
        }
    }
}
