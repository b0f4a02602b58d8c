/*
 * Builds the device settings detail screen in Jetpack Compose from a view model's screen state,
 * network observer and click handlers. The public entry passes everything to a private scaffold,
 * which picks a loading, error or summary body from the state. For a loaded device, the summary is
 * one scrolling column of sections in a fixed order: status card, settings card, filter card for
 * air purifiers, device info card, optional troubleshooting card and an unpair button. The layouts
 * keep no state of their own beyond scroll position and forward every user action to a callback.
 * Previews reuse a standalone content composable fed with a sample device.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.compose.OnStop
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.component.snackbar.CheckWebSocketConnectionError
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.network.NetworkObserver
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Alignment
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.DetailedDeviceConnectionState
import com.cymetor.shared.domain.model.ChipAndVersion
import com.cymetor.shared.domain.model.DeviceDetails
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode
import com.cymetor.shared.permission.PermissionResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.ui.component.BatteryBar
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.shared.domain.model.DeviceType
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.text.font.FontWeight
import com.cymetor.shared.domain.model.name
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.component.SelectableRowItem
import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.isFocusesSupported
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.OpenInNew
import com.cymetor.app.convert.asShortLabel
import kotlin.math.min
import com.cymetor.app.ui.res.asRelativeDateString
import com.cymetor.app.ui.util.formatDate
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.converter.toRelativeDate
import com.cymetor.shared.ui.screen.hintBar.DeviceHintBarFactory
import com.cymetor.shared.ui.screen.hintBar.HubHintBar
import androidx.compose.foundation.clickable
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.material.icons.rounded.ChevronRight
import androidx.compose.foundation.layout.heightIn
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.util.dateTime.now

// Binds the view model to the lifecycle and passes its state and event handlers
// to the DeviceSettingDetailScreen layout.
@Composable
fun DeviceSettingsDetailScreen(
    router: Router,
    viewModel: DeviceSettingsDetailViewModel,
    snackbarDataState: SnackbarDataState,
    isBottomSheet: Boolean = false
) {

    // This runs on every recomposition, not once, so the view model always holds the router that
    // the current caller passed before any of the handlers wired below can be triggered from this
    // screen.
    viewModel.router = router

    // The view model's resume and stop handlers are passed as method references to the lifecycle
    // helpers. This screen adds no lifecycle logic of its own.
    OnResume(viewModel::onResume)
    OnStop(viewModel::onStop)

    // isBottomSheet comes from the caller and defaults to false (full screen with a back arrow);
    // the bottom-sheet host passes true to get a close icon instead.
    DeviceSettingDetailScreen(
        router = router,
        isBottomSheet = isBottomSheet,
        screenState = viewModel.screenState,
        observer = viewModel.networkObserver,
        snackbarDataState = snackbarDataState,
        onEditClicked = viewModel::onEditClicked,
        onFocusClicked = viewModel::onFocusClicked,
        onDisplayClicked = viewModel::onDisplayClicked,
        onNotificationsClicked = viewModel::onNotificationsClicked,
        onBuzzerSoundClicked = viewModel::onBuzzerSoundClicked,
        onLedDimmerClicked = viewModel::onLedDimmerClicked,
        onUnpairDeviceClicked = viewModel::onUnpairDeviceClicked,
        onResetDeviceClicked = viewModel::onResetDeviceClicked,
        displayHubInfo = viewModel::displayHubInfo,
        changeWifiNetwork = viewModel::changeWifiNetwork,
        changeConnectivityMode = viewModel::onDeviceConnectivityClicked,
        onFiltersClicked = viewModel::onFiltersClicked,
        onBuyFiltersClicked = viewModel::onBuyFiltersClicked,
        onResetUiSettings = viewModel::onResetUiSettings
    )
}

/**
 * Takes every piece of data and every handler as a parameter and reads nothing from the view
 * model, so what it draws depends only on its arguments. Handlers are passed through unchanged to
 * the summary layout.
 */
@Composable
private fun DeviceSettingDetailScreen(
    router: Router,
    isBottomSheet: Boolean = false,
    screenState: DeviceSettingsDetailScreenState,
    observer: NetworkObserver,
    snackbarDataState: SnackbarDataState,
    onEditClicked: (DeviceId) -> Unit,
    onFocusClicked: (String, String, String) -> Unit,
    onDisplayClicked: (DeviceId) -> Unit,
    onNotificationsClicked: (DeviceId) -> Unit,
    onBuzzerSoundClicked: (Boolean) -> Unit,
    onLedDimmerClicked: (Boolean) -> Unit,
    onUnpairDeviceClicked: () -> Unit,
    onResetDeviceClicked: () -> Unit,
    displayHubInfo: () -> Unit,
    changeWifiNetwork: (Device) -> Unit,
    changeConnectivityMode: (String) -> Unit,
    onFiltersClicked: () -> Unit,
    onBuyFiltersClicked: () -> Unit,
    onResetUiSettings: () -> Unit
) {

    // rememberCoroutineScope gives a scope tied to this composition, which Compose cancels when
    // the screen leaves it. Any snackbar launched through the presenter below therefore stops with
    // the screen.
    val coroutineScope = rememberCoroutineScope()
    // A single presenter is built from the host state and that scope. It is shared by whichever
    // connection checker the summary branch composes, websocket or internet.
    val presenter = rememberSnackbarPresenter(snackbarDataState.hostState, coroutineScope)

    // The Scaffold measures the top bar and hands the remaining insets to the content lambda as
    // paddingValues. The body Box applies them so content does not sit under the bar.
    Scaffold(
        topBar = {
            val title = if (screenState is DeviceSettingsDetailScreenState.DeviceSummary) {
                // Only the DeviceSummary state carries a device, so every other state gets an
                // empty title. For example, while loading the bar is blank but still shows its
                // close or back control.
                asString(
                    R.string.deviceSettingsDetailScreenTitle,
                    screenState.deviceDetails.device.name
                )
            } else {
                ""
            }
            if (isBottomSheet) {
                // Both variants leave through router::goBack. This one places a trailing close
                // action and hides the leading navigation icon, so the sheet has exactly one
                // dismiss control.
                TitleAppBar(
                    title = title,
                    action = TitleAppBarAction.IconAction(
                        iconResId = R.drawable.ic_close,
                        iconDescription = asString(R.string.closeButtonTitle),
                        onClick = router::goBack
                    ),
                    showNavigationIcon = false,
                )
            } else {
                // The full-screen variant shows the leading back arrow, with no trailing action.
                TitleAppBar(
                    title = title,
                    onBackClick = router::goBack,
                    showNavigationIcon = true,
                )
            }
        },
    ) { paddingValues ->
        // Screen content
        Box(modifier = Modifier.padding(paddingValues = paddingValues)) {
            // Each screen state maps to exactly one body. The two error states hand their own
            // onRetry to the error view, so the retry behaviour is defined by whoever built the
            // state, not by this layout.
            when (screenState) {
                is DeviceSettingsDetailScreenState.Loading -> DownloadingDevice()
                is DeviceSettingsDetailScreenState.NetworkError -> NetworkError(
                    onTryAgain = screenState.onRetry,
                )

                is DeviceSettingsDetailScreenState.UnexpectedError -> GenericError(onTryAgain = screenState.onRetry)
                is DeviceSettingsDetailScreenState.DeviceSummary -> {

                    // Air purifiers are checked through the websocket connection. Every other
                    // device type falls through to the general internet check.
                    if (screenState.deviceDetails.device.isAirPurifier) {
                        // The websocket checker is composed only while the socket is connected or
                        // a reconnecting snackbar is wanted. When the socket is down and no
                        // reconnecting snackbar is wanted, the checker is not in the composition
                        // at all.
                        if (screenState.isWebSocketConnected || screenState.shouldShowReconnectingSnackbar()) {
                            CheckWebSocketConnectionError(screenState.isWebSocketConnected, snackbarDataState, presenter)
                        }
                    } else {
                        // Non-purifier devices rely on the shared NetworkObserver, so their
                        // snackbar reflects the phone's connectivity rather than a per-device
                        // link.
                        CheckInternetConnectionError(observer, snackbarDataState, presenter)
                    }

                    // The state is flattened into plain arguments. isReconnecting reuses
                    // shouldShowReconnectingSnackbar, so the air purifier controls dim exactly
                    // when the reconnecting snackbar would apply. Buzzer and LED values are null
                    // whenever airPurifierConfig is null.
                    DeviceData(
                        deviceDetails = screenState.deviceDetails,
                        deviceFocuses = screenState.deviceFocuses,
                        connectionState = screenState.connectionState,
                        hasFurtherActions = screenState.hasFurtherActions,
                        isBleState = screenState.isBleState,
                        isReconnecting = screenState.shouldShowReconnectingSnackbar(),
                        isBuzzerSoundOn = screenState.airPurifierConfig?.isSoundOn,
                        isLedDimmerOn = screenState.airPurifierConfig?.ledMode,
                        chipsAndFwVersions = screenState.chipsAndVersions,
                        notificationPermissionResult = screenState.notificationPermissionResult,
                        wifiConfig = screenState.wiFi,
                        onUnpairDeviceClicked = onUnpairDeviceClicked,
                        onResetUiSettings = onResetUiSettings,
                        onResetDeviceClicked = onResetDeviceClicked,
                        displayHubInfo = displayHubInfo,
                        onEditClicked = onEditClicked,
                        onFocusClicked = onFocusClicked,
                        onDisplayClicked = onDisplayClicked,
                        onNotificationsClicked = onNotificationsClicked,
                        onBuzzerSoundClicked = onBuzzerSoundClicked,
                        onLedDimmerClicked = onLedDimmerClicked,
                        changeWifiNetwork = changeWifiNetwork,
                        changeConnectivityMode = changeConnectivityMode,
                        isWifiDataPathSupported = screenState.isWifiDataPathSupported,
                        isConnectivitySupported = screenState.isConnectivitySupported,
                        isResetConnectivitySupported = screenState.isResetConnectivitySupported,
                        isFirmwareUpdateSupported = screenState.isFirmwareUpdateSupported,
                        airPurifierConfig = screenState.airPurifierConfig,
                        isTroubleshootingSupported = screenState.isTroubleShootingSupported,
                        isResetUiSettingsSupported = screenState.isResetUiSettingsSupported,
                        onFiltersClicked = onFiltersClicked,
                        onBuyFiltersClicked = onBuyFiltersClicked
                    )
                }
            }
        }
    }
}

/**
 * A thin wrapper around the shared loading box, used for the Loading state.
 */
@Composable
private fun DownloadingDevice() {
    DownloadingBox()
}

/**
 * Lays out the loaded device as a sequence of sections. Which optional sections appear is decided
 * by the support flags, and all actions go to the passed callbacks.
 */
@Composable
private fun DeviceData(
    deviceDetails: DeviceDetails,
    deviceFocuses: Set<Focus>?,
    connectionState: DetailedDeviceConnectionState?,
    hasFurtherActions: Boolean,
    isBleState: Boolean,
    isReconnecting: Boolean,
    isBuzzerSoundOn: Boolean?,
    isLedDimmerOn: AirPurifierLedMode?,
    chipsAndFwVersions: List<ChipAndVersion>?,
    notificationPermissionResult: PermissionResult,
    wifiConfig: WiFi?,
    onUnpairDeviceClicked: () -> Unit,
    onResetUiSettings: () -> Unit,
    onResetDeviceClicked: () -> Unit,
    displayHubInfo: () -> Unit,
    onEditClicked: (DeviceId) -> Unit,
    onFocusClicked: (String, String, String) -> Unit,
    onDisplayClicked: (DeviceId) -> Unit,
    onNotificationsClicked: (DeviceId) -> Unit,
    onBuzzerSoundClicked: (Boolean) -> Unit,
    onLedDimmerClicked: (Boolean) -> Unit,
    changeWifiNetwork: (Device) -> Unit,
    changeConnectivityMode: (String) -> Unit,
    isWifiDataPathSupported: Boolean,
    isConnectivitySupported: Boolean,
    isResetConnectivitySupported: Boolean,
    isFirmwareUpdateSupported: Boolean,
    airPurifierConfig: AirPurifierConfig?,
    isTroubleshootingSupported: Boolean,
    isResetUiSettingsSupported: Boolean,
    onFiltersClicked: () -> Unit,
    onBuyFiltersClicked: () -> Unit,
) {
    val device = deviceDetails.device
    // verticalScroll comes before padding, so the padding is inside the scrolled content. The
    // outer spacing moves with the cards instead of staying fixed at the viewport edge.
    Column(
        modifier = Modifier
            .verticalScroll(
                state = rememberScrollState(),
            )
            .padding(Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // batteryLevel is null when deviceDetails.battery is null, so DeviceStatus has to handle a
        // missing reading.
        DeviceStatus(
            device = device,
            batteryLevel = deviceDetails.battery?.batteryLevel,
            deviceType = deviceDetails.device.type
        )
        // The arguments are positional, so their order must match DeviceSettings' parameter list
        // exactly. For example, isReconnecting lands in areAirPurifierControlsDisabled, and
        // swapping two Booleans would compile without error.
        DeviceSettings(
            device,
            deviceFocuses,
            connectionState,
            hasFurtherActions,
            isBleState,
            isReconnecting,
            isBuzzerSoundOn,
            isLedDimmerOn,
            notificationPermissionResult,
            deviceDetails.notificationSettings,
            wifiConfig,
            isWifiDataPathSupported,
            deviceDetails.displayPreviewConfig,
            onEditClicked,
            onFocusClicked,
            onDisplayClicked,
            onNotificationsClicked,
            onBuzzerSoundClicked,
            onLedDimmerClicked,
            changeWifiNetwork,
            changeConnectivityMode,
            isConnectivitySupported
        )
        // The filter card is limited to air purifiers here. AirPurifierFilterInfo also draws
        // nothing when the config is null, so both conditions must hold for the card to appear.
        if (device.isAirPurifier) {
            AirPurifierFilterInfo(
                config = airPurifierConfig,
                onFiltersClicked = onFiltersClicked,
                onBuyFiltersClicked = onBuyFiltersClicked,
            )
        }
        // displayHubInfo becomes the click target for the hub rows inside the info card. Every
        // other row in that card is read-only.
        DeviceInfo(
            device = device,
            chipsAndVersions = chipsAndFwVersions,
            onClick = displayHubInfo,
            isFirmwareUpdateSupported = isFirmwareUpdateSupported,
        )
        // The whole troubleshooting card depends on this flag. Each item inside has its own flag,
        // so a supported device with both item flags false still gets a card, but an empty one.
        if (isTroubleshootingSupported) {
            DeviceTroubleshooting(
                shouldShowResetConnectivity = isResetConnectivitySupported,
                shouldShowResetUiSettings = isResetUiSettingsSupported,
                onResetConnectivity = onResetDeviceClicked,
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
            // The unpair button appears for every loaded device, whatever its type or support
            // flags.
            SimpleRoundedButton(
                text = asString(R.string.unpairDeviceButtonTitle),
                onClick = onUnpairDeviceClicked,
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK,
                contentVerticalSpace = Size.HALF_SPACING
            )
        }
    }
}

/**
 * Screen content: the device status in one full-screen column that scrolls when taller than the
 * screen.
 */
@Composable
fun DeviceSettingsDetailContent(
    device: Device?,
    onBackButtonPressed: () -> Unit,
    unit: Unit,
    onErrorMessageConsumed: () -> Unit
) {
    val currentDevice = device
        ?: TODO("Maybe return error is unknown device?")
    val scrollState = rememberScrollState()

    // background is applied before verticalScroll, so the fill covers the whole viewport behind
    // the content rather than only the scrolled area.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(scrollState)
    ) {
        // A Device carries no battery reading, so no level is shown here.
        DeviceStatus(
            currentDevice,
            null,
            currentDevice.type
        )
    }
}

// Status section: a title and a card with the device type icon, followed by either the
// hub status or the device name with battery level or USB-C power information.
@Composable
private fun DeviceStatus(device: Device, batteryLevel: Int?, deviceType: DeviceType) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The section header is upper-cased with the current Compose locale, so case rules follow
        // the user's language settings.
        Text(
            text = R.string.deviceStatus.asString().toUpperCase(Locale.current),
            modifier = Modifier.padding(
                horizontal = Size.DOUBLE_SPACING,
                vertical = Size.SPACING
            ),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleMedium
        )
        // A shared card with the surface container color and the common corner radius. The bottom
        // padding separates it from the settings header that follows.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.DOUBLE_SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
        ) {
            Row(
                modifier = Modifier
                    .padding(vertical = Size.DOUBLE_SPACING),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon sits in a fixed-width box equal to SelectableRowItem's leading icon
                // box, so this card's text starts at the same horizontal position as the settings
                // rows below it.
                Box(
                    modifier = Modifier.width(Size.SelectableRowItem.LEADING_ICON_BOX_WIDTH),
                    contentAlignment = Alignment.Center
                ) {
                    // The icon is chosen from the device type, tinted with the theme's
                    // surfaceTint, and has no content description because the name beside it
                    // carries the meaning.
                    Image(
                        imageVector = ImageVector.vectorResource(id = deviceType.asAddDeviceIcon()),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(horizontal = Size.DOUBLE_SPACING),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)

                    )
                }

                // Hubs replace the name-and-battery block with their online or offline status, so
                // hubs never show a battery bar or the USB-C line here.
                if (device.isHub) {
                    HubStatus(
                        device = device,
                    )
                } else {
                    // A weight of Float.MAX_VALUE makes this column take all of the row's
                    // remaining width after the icon box, which lets the name and battery bar
                    // spread to opposite edges.
                    Column(
                        modifier = Modifier
                            .weight(Float.MAX_VALUE)
                            .padding(end = Size.DOUBLE_SPACING)
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // The name stays on one line and is cut with an ellipsis, so a long
                            // name cannot push the battery bar out of the row.
                            ListItemText(
                                text = device.name,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )

                            // The battery bar needs both a known level and a device not powered by
                            // USB-C. DeviceSettingsDetailContent always passes null, so that entry
                            // point never shows a battery bar.
                            if (!device.isPoweredByUsbC && batteryLevel != null) {
                                Box(
                                    modifier = Modifier
                                        .padding(Size.HALF_SPACING),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    BatteryBar(batteryLevel = batteryLevel)
                                }
                            }
                        }

                        // USB-C devices get a second line with a plug icon and the powered label,
                        // in place of the battery bar above.
                        if (device.isPoweredByUsbC) {
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_power_plug),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(end = Size.HALF_SPACING),
                                    tint = MaterialTheme.colorScheme.onSecondary
                                )
                                ListItemSecondaryText(
                                    text = R.string.batteryStatusPowered.asString(),
                                    align = TextAlign.Center
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

// Sample devices for the status previews: one powered by USB-C, one on batteries.
private class DeviceProvider : PreviewParameterProvider<List<Device>> {
    /**
     * The sequence holds a single value, a two-device list. The first device is a copy with
     * isActingAsHub set to true. Both previews choose a device with first { }, which throws when
     * no device in the list matches, so the list must hold one USB-C device and one device without
     * USB-C.
     */
    override val values = sequenceOf(listOf(previewDevice().copy(isActingAsHub = true), previewDevice()))
}

/**
 * Renders the status card for the USB-C device from the provider's list.
 */
@Preview
@Composable
private fun PreviewDeviceSettingsDetailScreenStatusPowered(
    @PreviewParameter(DeviceProvider::class) devices: List<Device>
) {
    MaterialTheme {
        DeviceSettingsDetailContent(
            onBackButtonPressed = {},
            device = devices.first { it.isPoweredByUsbC },
            unit = Unit,
            onErrorMessageConsumed = {}
        )
    }
}

/**
 * Renders the status card for the device that is not powered by USB-C.
 */
@Preview
@Composable
private fun PreviewDeviceSettingsDetailScreenStatusBatteryGood(
    @PreviewParameter(DeviceProvider::class) devices: List<Device>
) {
    MaterialTheme {
        DeviceSettingsDetailContent(
            onBackButtonPressed = {},
            device = devices.first { !it.isPoweredByUsbC },
            unit = Unit,
            onErrorMessageConsumed = {}
        )
    }
}

// Shows the hub's name with its online or offline status below it.
// An unknown offline state is shown as offline.
@Composable
private fun RowScope.HubStatus(device: Device) {
    // Uses the same MAX_VALUE weight and end padding as the non-hub column, so both variants line
    // up identically inside the status card.
    Column(modifier = Modifier
        .weight(Float.MAX_VALUE)
        .padding(end = Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ListItemText(text = device.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // isOffline is nullable, and only an explicit false gives the online label. For example,
        // null and true both resolve to hubOffline.
        val hubStatus = (if (device.isOffline != false) R.string.hubOffline else R.string.hubOnline).asString()
        Text(
            text = hubStatus,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Normal,
            color = CymetorColors.OSLO_GREY)
    }
}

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
    notificationSettings: List<NotificationSetting>?,
    wiFi: WiFi?,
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
    // The header's top padding is one and a half double spacings, which separates it from the
    // status card above.
    Text(
        modifier = Modifier.padding(
            start = Size.DOUBLE_SPACING,
            top = Size.DOUBLE_SPACING + Size.HALF_SPACING,
            bottom = Size.SPACING
        ),
        text = R.string.deviceSettingsTitle.asString().toUpperCase(Locale.current),
        color = MaterialTheme.colorScheme.onSecondary,
        style = MaterialTheme.typography.titleMedium,
    )
    // All settings rows share one card, and each optional row below draws its own divider above
    // itself.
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
                headingText = device.roomName.toString(),
                untranslatedSubtitle = R.string.deviceNameLabel.asString(),
                iconRes = R.drawable.ic_edit_device_name,
                trailingItem = { FurtherActionsChevron(true)() },
                onClick = { onEditClick(device.id) },
            )

            // Display settings
            displayPreviewConfig?.let { config ->
                if (config.supportedNumberOfSensors > 0) {
                    // Because each divider belongs to the row after it, hiding any optional row
                    // never leaves a stray divider at the end of the card.
                    HorizontalDivider()
                    // The subtitle resolves each string id from selectedOptionsLabel and joins
                    // them with ", ". With no selected options it is an empty string. The trailing
                    // FurtherActionsChevron(true) call returns a composable that is invoked at
                    // once.
                    SelectableRowItem(
                        headingText = stringResource(R.string.displayTitle),
                        untranslatedSubtitle = config.selectedOptionsLabel()
                            .map { stringResource(it) }
                            .joinToString(", "),
                        iconRes = device.type.asAddDeviceIcon(),
                        trailingItem = { FurtherActionsChevron(true)() },
                        onClick = { onDisplayClicked(device.id) },
                    )
                }
            }

            // Focus
            val showFocusSettings = device.type.platform.isFocusesSupported()
            // Whether the focus row appears depends on the device type's platform, not on whether
            // the device has any focuses stored.
            if (showFocusSettings) {
                HorizontalDivider()
                // takeIf turns an empty set into null, so an empty set and a null set both fall
                // back to the generic focus subtitle. Otherwise the focus labels are joined with
                // ", ". The click passes the serial number, name and type string.
                SelectableRowItem(
                    headingText = R.string.focusButtonTitle.asString(),
                    untranslatedSubtitle = deviceFocuses
                        ?.takeIf { it.isNotEmpty() }
                        ?.map { it.asLabel() }
                        ?.joinToString(", ")
                        ?: R.string.focusButtonSubtitle.asString(),
                    iconRes = R.drawable.ic_focus,
                    trailingItem = { FurtherActionsChevron(true)() },
                    onClick = {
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
                // This row appears only for devices with notification functionality, and its
                // subtitle comes from notificationSettingsPreview.
                HorizontalDivider()
                SelectableRowItem(
                    headingText = R.string.notificationsTitle.asString(),
                    untranslatedSubtitle = notificationSettingsPreview(
                        notificationPermissionResult,
                        notificationSettings
                    ),
                    iconRes = R.drawable.ic_notification_bell,
                    trailingItem = { FurtherActionsChevron(true)() },
                    onClick = { onNotificationsClicked(device.id) },
                )
            }

            // Buzzer and LED
            if (device.isAirPurifier) {
                // While the controls are disabled, which the caller sets during reconnecting, both
                // air purifier rows are drawn at half opacity.
                val alpha = if (areAirPurifierControlsDisabled) 0.5f else 1f
                HorizontalDivider()
                // The alpha is applied to a wrapping Box, so the icon, texts and switch all fade
                // together. onClick is null, so only the trailing switch reacts to input.
                Box(modifier = Modifier.alpha(alpha = alpha)) {
                    // BuzzerSoundSwitch(...) returns a composable that is invoked immediately in
                    // the trailing slot. It also receives the disabled flag, so its own
                    // interaction follows the same dimmed state.
                    SelectableRowItem(
                        headingText = R.string.airPurifierSettingsSoundTitle.asString(),
                        untranslatedSubtitle = R.string.airPurifierSettingsSoundSubtitle.asString(),
                        iconRes = R.drawable.ic_sound_waves,
                        trailingItem = { BuzzerSoundSwitch(
                                areAirPurifierControlsDisabled = areAirPurifierControlsDisabled,
                                isSoundOn = isSoundOn,
                                onBuzzerSoundClicked = onBuzzerSoundClicked
                            )() },
                        onClick = null,
                    )
                }
                // The LED row repeats the buzzer row's pattern: its own divider, the shared alpha
                // and a non-clickable row.
                HorizontalDivider()
                Box(modifier = Modifier.alpha(alpha = alpha)) {
                    // The LED switch gets the nullable ledMode directly. A null config reaches it
                    // as null, just as the buzzer receives a null isSoundOn.
                    SelectableRowItem(
                        headingText = R.string.airPurifierSettingsLedTitle.asString(),
                        untranslatedSubtitle = R.string.airPurifierSettingsLedSubtitle.asString(),
                        iconRes = R.drawable.ic_backlight_low,
                        trailingItem = { LedDimmerSwitch(
                                areAirPurifierControlsDisabled = areAirPurifierControlsDisabled,
                                ledMode = ledMode,
                                onLedDimmerClicked = onLedDimmerClicked
                            )() },
                        onClick = null,
                    )
                }
            }

            // Wifi connection
            if (isWifiDataPathSupported.not().not() && device.isSetupNecessary.not()) {
                // The two not() calls cancel each other, so the Wi-Fi row appears when the Wi-Fi
                // data path is supported and the device no longer needs setup.
                HorizontalDivider()
                // Only the SSID from the Wi-Fi config is used, and a null config simply means no
                // network line.
                ConnectivitySettings(
                    device,
                    wiFi,
                    changeWifiNetwork,
                )
            }

            // Connectivity mode
            if (isConnectivitySupported) {
                // The connectivity mode row is controlled only by isConnectivitySupported,
                // independent of the Wi-Fi row above.
                HorizontalDivider()

                // The branches are checked in order: a null connection state gives no icon even
                // when isBleState is true. Otherwise Bluetooth is chosen when isBleState is true,
                // and the hub icon for any other state.
                val startIcon = when {
                    connectivityUiState == null -> null
                    isBleState -> R.drawable.ic_bluetooth
                    else -> R.drawable.ic_hub_1
                }

                // The chevron and the enabled click both follow hasFurtherActions.
                SelectableRowItem(
                    headingText = R.string.wifiSetupCardTitle.asString(),
                    untranslatedSubtitle = connectivityUiState.asLabel(),
                    iconRes = startIcon,
                    trailingItem = { FurtherActionsChevron(hasFurtherActions)() },
                    enabled = hasFurtherActions,
                    onClick = { changeConnectivityMode(device.id.serialNumber) },
                )
            }
        }
    }
}

/**
 * Maps each selected display option to a string resource id, keeping the selection order. For
 * example, options [UNSUPPORTED, X] produce [displayAirQualityDescription, the short label of X].
 */
private fun DisplayPreviewConfig.selectedOptionsLabel(): List<Int> = selectedDisplayOptions.map {
    // The air-quality option comes as UNSUPPORTED (IAQ_HEALTH has no sensor type).
    if (it.sensorType == SensorType.UNSUPPORTED) R.string.displayAirQualityDescription else it.sensorType.asShortLabel()
}

/**
 * Builds the notifications subtitle. The off text is returned when the list is null, when
 * permission is DENIED, or when no setting is enabled. Otherwise it lists the enabled sensor
 * labels.
 */
@Composable
private fun notificationSettingsPreview(permissionResult: PermissionResult, notificationSettings: List<NotificationSetting>?): String {
    val settingsSubtitle = notificationSettings?.let {
        when {
            // Permission is checked first, so a DENIED result shows the off text even when
            // settings are enabled.
            permissionResult == PermissionResult.DENIED || it.none { setting ->
                setting.enabled
            } -> R.string.notificationsOffText.asString()
            else -> {
                // Only enabled settings are kept, in list order, so the labels shown are the first
                // enabled entries.
                val settingsEnabled = it.filter { setting ->
                    setting.enabled
                }
                // The full enabled count is kept before trimming, so the ellipsis test below sees
                // how many were enabled in total.
                val notificationEnabledCount = settingsEnabled.size
                // At most three labels are shown; an ellipsis marks that more are enabled
                val notificationsEnabledText = settingsEnabled.take(min(notificationEnabledCount, 3)).map { setting ->
                    setting.sensorType.asShortLabel().asString()
                }.joinToString(", ")

                // With five enabled settings the text is the first three labels joined by ", "
                // plus "…". With exactly three there is no ellipsis, and with one it is just that
                // label.
                notificationsEnabledText + if (notificationEnabledCount > 3) {
                    "…"
                } else {
                    ""
                }
            }
        }
    }

    // A null settings list never enters the let block, so it reaches this fallback and shows the
    // off text.
    return settingsSubtitle ?: R.string.notificationsOffText.asString()
}

/**
 * Draws the air purifier filter section: a header, then a card with the filter-life row and the
 * buy-filters row.
 */
@Suppress("TopLevelComposableFunctions")
@Composable
private fun AirPurifierFilterInfo(
    config: AirPurifierConfig?,
    onFiltersClicked: () -> Unit,
    onBuyFiltersClicked: () -> Unit
) {
    // A null config returns before anything is emitted, so neither the header nor the card is
    // drawn.
    config ?: return

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = R.string.airPurifierSettingsFilterHeader.asString().toUpperCase(Locale.current),
            modifier = Modifier.padding(start = Size.DOUBLE_SPACING, top = Size.DOUBLE_SPACING + Size.HALF_SPACING, bottom = Size.SPACING),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleMedium
        )

        // Unlike the other cards, this one passes no colors, so it uses the Material card defaults
        // instead of the surface color.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.DOUBLE_SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS)
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                config.let {
                    // The subtitle formats the remaining filter life after toInt(). A null
                    // percentage shows the not-available text, and the row opens the filter screen
                    // through onFiltersClicked.
                    SelectableRowItem(
                        headingText = R.string.airPurifierSettingsFilterTitle.asString(),
                        trailingItem = {
                            Icon(
                                modifier = Modifier.padding(end = Size.SPACING).size(Size.DEFAULT_ICON_WIDTH),
                                imageVector = Icons.Default.ArrowForward,
                                tint = MaterialTheme.colorScheme.secondary,
                                contentDescription = null
                            )
                        },
                        onClick = onFiltersClicked,
                        untranslatedSubtitle = config.remainingFilterLifetimePercentage?.let { percentage ->
                            R.string.airPurifierSettingsFilterLife.asString(percentage.toInt())
                        } ?: R.string.notAvailable.asString(),
                        iconRes = R.drawable.ic_filter
                    )
                }

                // A divider separates the filter-life row from the buy row inside the same card.
                HorizontalDivider()

                // The buy row uses an open-in-new icon rather than an arrow, and forwards its
                // click to onBuyFiltersClicked.
                SelectableRowItem(
                    headingText = R.string.airPurifierSettingsFilterBuyTitle.asString(),
                    trailingItem = {
                        Icon(
                            modifier = Modifier.padding(end = Size.SPACING).size(Size.DEFAULT_ICON_WIDTH),
                            imageVector = Icons.Default.OpenInNew,
                            tint = MaterialTheme.colorScheme.secondary,
                            contentDescription = null
                        )
                    },
                    onClick = onBuyFiltersClicked,
                    untranslatedSubtitle = R.string.airPurifierSettingsFilterBuySubtitle.asString(),
                    iconRes = R.drawable.ic_shopping_cart
                )
            }
        }
    }
}

/**
 * Lists read-only facts about the device in label/value rows. Optional blocks appear for the last
 * reported connection, hub state, hub connectivity mode and firmware versions.
 */
@Composable
private fun DeviceInfo(
    device: Device,
    chipsAndVersions: List<ChipAndVersion>?,
    isFirmwareUpdateSupported: Boolean,
    onClick: () -> Unit
) {
    // This header uses onSurface, while the status and settings headers use onSecondary.
    Text(
        text = asString(R.string.deviceInfo).toUpperCase(Locale.current),
        modifier = Modifier.padding(
            start = Size.DOUBLE_SPACING,
            top = Size.DOUBLE_SPACING + Size.HALF_SPACING,
            bottom = Size.SPACING
        ),
        color = MaterialTheme.colorScheme.onSurface,
        style = MaterialTheme.typography.titleMedium
    )
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        // Vertical padding is twice DOUBLE_SPACING, matching the spacing around the dividers
        // inside this card.
        Column(
            modifier = Modifier
                .padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.DOUBLE_SPACING * 2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The location row shows the name of the home the device belongs to.
            DeviceInfoItem(
                resId = R.string.locationName,
                value = device.home.name
            )
            // The room name is passed through toString(), so the value is a plain String whatever
            // type roomName has.
            DeviceInfoItem(
                resId = R.string.deviceName,
                value = device.roomName.toString()
            )

            // Separates the location rows from the connection and hub rows that follow.
            HorizontalDivider(
                modifier = Modifier.padding(
                    vertical = Size.DOUBLE_SPACING * 2
                )
            )
            // The block appears only when both the connectivity metadata and its reported mode
            // exist. Each step of the timestamp chain is null-safe, so a missing timestamp leaves
            // relativeDateString null.
            device.connectivityMetaData?.reportedMode?.let { reportedMode ->
                val lastConnectedWith = reportedMode.mode.asLabel(device)
                val relativeDateString = reportedMode
                    .timeStamp
                    ?.asLocalDateTime()
                    ?.toRelativeDate()
                    ?.asRelativeDateString()

                // The last-connected-with value is the reported mode's label, resolved with the
                // device as context.
                DeviceInfoItem(
                    resId = R.string.lastConnectedWith,
                    value = lastConnectedWith
                )

                // A null relative date is shown as an empty value, while the label stays visible.
                DeviceInfoItem(
                    resId = R.string.lastConnection,
                    value = relativeDateString.orEmpty()
                )

                // The closing divider sits inside the let, so it only appears when the block above
                // was drawn.
                HorizontalDivider(
                    modifier = Modifier.padding(
                        vertical = Size.DOUBLE_SPACING * 2
                    )
                )
            }
            // A null result from the factory adds no hub row. Each of the three hint states adds
            // one clickable hub row that calls onClick, and only the value text differs.
            DeviceHintBarFactory.showHubHintBar(device)?.let { state ->
                when (state) {
                    // Shows the hub-connected text.
                    HubHintBar.ACTING_AS_HUB -> {
                        DeviceInfoItem(
                            resId = R.string.devicesHub,
                            value = asString(R.string.hubConnectedTitle),
                            isClickable = true,
                            onClick = onClick
                        )
                    }

                    // Shows the hub-disconnected text with isWarning set. Because the row is also
                    // clickable, DeviceInfoItem's color order decides how it looks.
                    HubHintBar.PLUG_IN_USB_C_CABLE -> {
                        DeviceInfoItem(
                            resId = R.string.devicesHub,
                            value = asString(R.string.hubDisconnectedTitle),
                            isClickable = true,
                            isWarning = true,
                            onClick = onClick
                        )
                    }

                    // An unknown hint still gets a clickable row, labelled with the unknown text.
                    HubHintBar.UNKNOWN -> {
                        DeviceInfoItem(
                            resId = R.string.devicesHub,
                            value = asString(R.string.unknown),
                            isClickable = true,
                            onClick = onClick
                        )
                    }
                }
            }
            // For devices with hub functionality the label depends on whether the device is the
            // hub: connectivityMode for hubs, connectivity for others. The value is the mode's
            // label for this device.
            if (device.hasHubFunctionality) {
                DeviceInfoItem(
                    resId = if (device.isHub) R.string.connectivityMode else R.string.connectivity,
                    value = device.connectivityMode.asLabel(device = device)
                )
                // This divider is drawn only together with the connectivity row above.
                HorizontalDivider(
                    modifier = Modifier.padding(
                        vertical = Size.DOUBLE_SPACING * 2
                    )
                )
            }
            // The serial number is shown exactly as stored in the device id.
            DeviceInfoItem(
                resId = R.string.serialNumber,
                value = device.id.serialNumber
            )
            // The device type row uses the type's display label.
            DeviceInfoItem(
                resId = R.string.deviceType,
                value = device.type.asLabel()
            )
            // Hubs label this date as device added and other devices as measurement started. A
            // null date shows an empty value.
            DeviceInfoItem(
                resId = if (device.isHub) R.string.deviceAdded else R.string.measurementStarted,
                value = device.measurementStarted?.formatDate().orEmpty()
            )
            // Firmware rows, with their own leading divider, appear only when firmware updates are
            // supported.
            if (isFirmwareUpdateSupported) {
                FirmwareVersionInfo(
                    resId = R.string.firmwareVersion,
                    valueFirm = chipsAndVersions
                )
            }
        }
    }
}

// Label/value row; when clickable, the value is underlined and reacts to taps.
@Composable
private fun DeviceInfoItem(
    resId: Int,
    value: String,
    isClickable: Boolean = false,
    isWarning: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The label and value each take weight 1f, so each gets half the row. A long value wraps
    // within its half instead of squeezing the label.
    Row(
        modifier =
            Modifier.fillMaxWidth()
                .padding(
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.HALF_SPACING,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        ListItemSecondaryText(
            text = asString(resId),
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically)
        )
        // The color takes the first match: clickable gives secondary, otherwise warning gives red,
        // otherwise onPrimary. isWarning therefore only changes the color of non-clickable items.
        // clickable(enabled = isClickable) ignores taps when false.
        Text(
            text = value,
            modifier = Modifier.weight(1f)
                .align(Alignment.CenterVertically)
                .clickable(enabled = isClickable) { onClick() },
            color = if (isClickable) MaterialTheme.colorScheme.secondary else if (isWarning) CymetorColors.PERSIAN_RED else MaterialTheme.colorScheme.onPrimary,
            textDecoration = if (isClickable) TextDecoration.Underline else TextDecoration.None,
            textAlign = TextAlign.End,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}

/**
 * Shows one firmware label beside a column of chip-and-version lines, and draws its own divider
 * first so it stays separate from the rows above.
 */
@Composable
private fun FirmwareVersionInfo(resId: Int, valueFirm: List<ChipAndVersion>?) {

    HorizontalDivider(
        modifier =
            Modifier.padding(
                vertical = Size.DOUBLE_SPACING * 2
            )
    )
    Row(
        modifier =
            Modifier
                .padding(
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.HALF_SPACING,
                ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        ListItemSecondaryText(
            text = asString(resId),
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically)
        )
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {
            // A null list and an empty list both show the not-available text.
            if (!valueFirm.isNullOrEmpty()) {

                // Each chip gets its own line in the format chip-version. For example, chip "A"
                // with version "1.2" becomes "A-1.2", and lines follow list order.
                valueFirm.forEach{ firm ->

                   val version = "${firm.chip}-${firm.version}"

                        Text(
                            text = version,
                            color = MaterialTheme.colorScheme.onSurface,
                            style = MaterialTheme.typography.titleSmall,
                            textAlign = TextAlign.End)
                }
            } else {
                Text(
                    text = asString(R.string.firmwareVersionNotAvailable),
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                    textAlign = TextAlign.End
                )
            }
        }

    }
}

/**
 * Reduces the Wi-Fi config to its SSID for the row. A null config passes a null SSID.
 */
@Composable
private fun ConnectivitySettings(device: Device, wifi: WiFi?, onClick: (Device) -> Unit) {
    WifiSettingsItem(device, wifi?.ssid, onClick)
}

@Composable
private fun WifiSettingsItem(device: Device, ssid: String?, onClick: (Device) -> Unit) {
    // The network line needs an explicit isOffline == false and a non-empty SSID. A null isOffline
    // or an empty SSID gives no network line.
    val network =
        if (device.isOffline == false && !ssid.isNullOrEmpty()) {
            R.string.wifiSetupCardSubSubTitle.asString(ssid)
        } else null

    // Only an explicit true shows the no-network text. A null isOffline counts as connected here,
    // while HubStatus treats null as offline.
    val state =
        if (device.isOffline == true) {
            R.string.wifiSetupCardNoNetwork.asString()
        } else {
            R.string.wifiSetupCardTitleConnected.asString()
        }
    val title = R.string.wifiSetupCardTitle.asString()
    // The icon follows the same rule as the state text: the no-network icon only when isOffline is
    // true, the Wi-Fi icon otherwise.
    val icon =
        if (device.isOffline == true) {
            R.drawable.ic_no_network
        } else {
            R.drawable.ic_wifi
        }
    // The click passes the whole device to the handler. The trailing chevron here is the Material
    // rounded icon rather than FurtherActionsChevron.
    SelectableRowItem(
        headingText = title,
        onClick = {
            onClick(device)
        },
        iconRes = icon,
        trailingItem = {
            Icon(Icons.Rounded.ChevronRight, null)
        },
        untranslatedSubtitle = state,
        untranslatedDescription = network,
    )
}

/**
 * Holds the optional reset actions in one card. The caller decides whether the card appears, and
 * the two flags decide which items it contains.
 */
@Composable
private fun DeviceTroubleshooting(
    onResetConnectivity: () -> Unit,
    onResetUiSettings: () -> Unit,
    shouldShowResetConnectivity: Boolean,
    shouldShowResetUiSettings: Boolean
) {
    Card(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(bottom = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS)
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The divider is tied to the reset-connectivity item and is drawn whenever that item
            // is.
            if (shouldShowResetConnectivity) {
                TroubleShootingItemInfo(
                    text = R.string.resetConnectivityPageTitle.asString(),
                    onClick = onResetConnectivity
                )
                HorizontalDivider()
            }
            // The UI-settings reset item forwards its click to onResetUiSettings.
            if (shouldShowResetUiSettings) {
                TroubleShootingItemInfo(
                    text = R.string.resetGlowIndicatorPageTitle.asString(),
                    onClick = onResetUiSettings
                )
            }
        }
    }
}

@Composable
private fun TroubleShootingItemInfo(
    text: String,
    onClick: () -> Unit,
) {
    // The whole row is the touch target. It has a minimum height equal to a SelectableRowItem row
    // so both kinds of rows are the same size.
    Row(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .heightIn(min = Size.SelectableRowItem.ROW_ITEM_HEIGHT)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the text column take the space left beside the chevron box.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ListItemSecondaryText(
                text,
                modifier = Modifier.padding(bottom = Size.HALF_SPACING)
            )
        }
        Box(
            modifier = Modifier.align(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart
        ) {
            // The chevron carries the edit button title as its content description, so
            // accessibility services announce it even though the text beside it is separate.
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_right),
                contentDescription = R.string.editButtonTitle.asString(),
                modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)
            )
        }
    }
}

/**
 * Shows the standalone content with the app theme and a drawn background.
 */
@Preview(showBackground = true)
@Composable
private fun DeviceSettingsPreview() {
    CymetorTheme {
        // The sample device is built fresh on each render by previewDevice().
        DeviceSettingsDetailContent(
            device = previewDevice(),
            onBackButtonPressed = {},
            unit = Unit,
            onErrorMessageConsumed = {}
        )
    }
}

// Sample device shown in previews.
private fun previewDevice(): Device {
    // measurementStarted is set to now(), so the sample date is recomputed on every render.
    // isSetupNecessary is false.
    return Device(
        id = DeviceId.fromSerialNumber("2960000000"),
        type = DeviceType.WAVE_PLUS,
        home = Home("1234", "Oslo"),
        roomName = "Room",
        measurementStarted = now(),
        isSetupNecessary = false,
    )
}

