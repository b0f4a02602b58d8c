package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.component.snackbar.CheckWebSocketConnectionError
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.getName
import com.cymetor.shared.network.NetworkObserver

/**
 * Stateless screen: it renders the given state, and every user action is passed up through a
 * callback. isBottomSheet changes only the top bar.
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

    // This scope is tied to the composition, so snackbar jobs launched in it are cancelled when
    // the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    // One presenter is shared by whichever connection check is composed, so both post to the same
    // snackbar host.
    val presenter = rememberSnackbarPresenter(snackbarDataState.hostState, coroutineScope)

    Scaffold(
        topBar = {
            val title = if (screenState is DeviceSettingsDetailScreenState.DeviceSummary) {
                // Only a loaded device summary has a name to show. Loading and error states get an
                // empty title, so the bar keeps its layout.
                asString(
                    R.string.deviceSettingsDetailScreenTitle,
                    screenState.deviceDetails.device.getName()
                )
            } else {
                ""
            }
            if (isBottomSheet) {
                // Inside a bottom sheet, a close icon replaces the back arrow. Both paths call
                // router::goBack.
                TitleAppBar(
                    title = title,
                    action = TitleAppBarAction.IconAction(
                        icon = R.drawable.ic_close,
                        contentDescription = asString(R.string.closeButtonTitle),
                        onClick = router::goBack
                    ),
                    showBackButton = false,
                )
            } else {
                TitleAppBar(
                    title = title,
                    onBackClicked = router::goBack,
                    showBackButton = true,
                )
            }
        },
    ) { paddingValues ->
        // Screen content
        Box(modifier = Modifier.padding(paddingValues = paddingValues)) {
            when (screenState) {
                is DeviceSettingsDetailScreenState.Loading -> DownloadingDevice()
                is DeviceSettingsDetailScreenState.NetworkError -> NetworkError(
                    onRetry = screenState.onRetry,
                    onCloseClicked = {}
                )

                is DeviceSettingsDetailScreenState.UnexpectedError -> GenericError(onTryAgain = screenState.onRetry)
                is DeviceSettingsDetailScreenState.DeviceSummary -> {

                    // Air purifiers take their connection state from the web socket flag in the
                    // screen state. Every other device falls back to the phone's network observer.
                    if (screenState.deviceDetails.device.isAirPurifier) {
                        // When the socket is connected and no reconnect is pending, the check is
                        // still composed, so it stays in composition across the change back to
                        // connected. When neither condition holds, it is left out and no socket
                        // snackbar is shown.
                        if (screenState.isWebSocketConnected || shouldShowReconnectingSnackbar(screenState)) {
                            CheckWebSocketConnectionError(screenState.isWebSocketConnected, snackbarDataState, presenter)
                        }
                    } else {
                        CheckInternetConnectionError(observer, snackbarDataState, presenter)
                    }

                    // isReconnecting uses the same check as the snackbar, so the list and the
                    // snackbar agree. For devices without airPurifierConfig, the buzzer and LED
                    // values are passed as null.
                    DeviceData(
                        deviceDetails = screenState.deviceDetails,
                        deviceFocuses = screenState.deviceFocuses,
                        connectionState = screenState.connectionState,
                        hasFurtherActions = screenState.hasFurtherActions,
                        isBleState = screenState.isBleState,
                        isReconnecting = shouldShowReconnectingSnackbar(screenState),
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
