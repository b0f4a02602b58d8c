package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.DetailedDeviceConnectionState
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceDetails
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode
import com.cymetor.shared.permission.PermissionResult

@Composable
private fun DownloadingDevice() {
    DownloadingBox()
}

/**
 * Stateless body of the settings screen: every user action goes out through a callback, and
 * sections render top to bottom in the fixed order below.
 */
@Composable
private fun DeviceData(
    details: DeviceDetails,
    focuses: Set<Focus>,
    connectivityState: DetailedDeviceConnectionState,
    isWiFiNotificationsOn: Boolean,
    isDeviceConnected: Boolean,
    isWiFiSupported: Boolean,
    isGeneralNotificationsOn: Boolean?,
    airPurifierLedMode: AirPurifierLedMode?,
    chipsAndVersions: List<ChipAndVersion>,
    bleScanPermissionResult: PermissionResult,
    wiFi: WiFi,
    isRMRRedesignFeatureFlagOn: Boolean,
    onUnpairClick: () -> Unit,
    onResetUiSettings: () -> Unit,
    onResetConnectivity: () -> Unit,
    onDeviceInfoClick: () -> Unit,
    onNetworkInfoClick: (DeviceId) -> Unit,
    onSaveSSID: (String, String, String) -> Unit,
    onDownloadReportClick: (DeviceId) -> Unit,
    onShareReportClick: (DeviceId) -> Unit,
    onGeneralNotificationsUpdate: (Boolean) -> Unit,
    onWiFiNotificationsUpdate: (Boolean) -> Unit,
    onWiFiSwitched: (Device) -> Unit,
    onWiFiNameChanged: (String) -> Unit,
    isConnectivityOrFirmwareDebugFunctionsFlagOn: Boolean,
    shouldShowResetConnectivity: Boolean,
    isFirmwareUpdateSupported: Boolean,
    config: AirPurifierConfig,
    isTroubleshootingVisible: Boolean,
    shouldShowResetUiSettings: Boolean,
    onFiltersClicked: () -> Unit,
    onBuyFiltersClicked: () -> Unit,
) {
    val device = details.device
    // verticalScroll comes before padding, so the padding sits inside the scrolled content and
    // moves with it instead of staying as a fixed frame. rememberScrollState keeps the scroll
    // position across recompositions.
    Column(
        modifier = Modifier
            .verticalScroll(
                state = rememberScrollState(),
            )
            .padding(Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // batteryLevel is null when details.battery is null, so DeviceStatus has to handle a
        // missing reading.
        DeviceStatus(
            device = device,
            batteryLevel = details.battery?.batteryLevel,
            deviceType = details.device.type
        )
        // Arguments are positional, so their order must match the DeviceSettings parameter list
        // exactly; the three Booleans in a row would still compile if swapped.
        DeviceSettings(
            device,
            focuses,
            connectivityState,
            isWiFiNotificationsOn,
            isDeviceConnected,
            isWiFiSupported,
            isGeneralNotificationsOn,
            airPurifierLedMode,
            bleScanPermissionResult,
            details.notificationSettings,
            wiFi,
            isRMRRedesignFeatureFlagOn,
            details.displayPreviewConfig,
            onNetworkInfoClick,
            onSaveSSID,
            onDownloadReportClick,
            onShareReportClick,
            onGeneralNotificationsUpdate,
            onWiFiNotificationsUpdate,
            onWiFiSwitched,
            onWiFiNameChanged,
            isConnectivityOrFirmwareDebugFunctionsFlagOn
        )
        // config is passed in for every device, but the filter section is drawn only for air
        // purifiers.
        if (device.isAirPurifier) {
            AirPurifierFilterInfo(
                config = config,
                onFiltersClicked = onFiltersClicked,
                onBuyFiltersClicked = onBuyFiltersClicked,
            )
        }
        DeviceInfo(
            device = device,
            chipsAndVersions = chipsAndVersions,
            onClick = onDeviceInfoClick,
            isFirmwareUpdateSupported = isFirmwareUpdateSupported,
        )
        // The section is hidden as a whole here, while each reset action inside it is also gated
        // by its own flag.
        if (isTroubleshootingVisible) {
            DeviceTroubleshooting(
                shouldShowResetConnectivity = shouldShowResetConnectivity,
                shouldShowResetUiSettings = shouldShowResetUiSettings,
                onResetConnectivity = onResetConnectivity,
                onResetUiSettings = onResetUiSettings,
            )
        }
        // Unpair Button
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.LARGE_SPACING),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The unpair button always comes last and is never hidden, so it ends the scroll on
            // every device type.
            SimpleRoundedButton(
                text = asString(R.string.unpairDeviceButtonTitle),
                onClick = onUnpairClick,
                backgroundColor = CymetorColors.SUNLIGHT,
                textColor = CymetorColors.SHARK,
                paddingVertical = Size.HALF_SPACING
            )
        }
    }
}
