/*
 * Shows the Wi-Fi setup flow inside a bottom sheet by turning a WifiSetupScreenState into exactly
 * one sub-screen. The public overload reads screenState from WifiSetupViewModel and passes the
 * view model's methods as callbacks into the internal overload, which switches on the state type.
 * Some states carry their own callbacks, such as onRetry, onSuccess, onFailure and onAction, and
 * these go straight to the sub-screens without passing through the view model. On every
 * composition the BottomSheetSetup also gets settings derived from the state: the internet-error
 * check, the title, and whether closing is blocked.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.error.BluetoothErrorScreen
import com.cymetor.app.ui.component.error.GenericBluetoothError
import com.cymetor.app.ui.component.error.InstrumentNotSupported
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.error.RegionNotSupportedError
import com.cymetor.app.ui.component.error.SupportRequiredError
import com.cymetor.app.ui.component.error.UnexpectedWiFiError
import com.cymetor.app.ui.component.error.asTitleStringRes
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bond.BondScreen
import com.cymetor.app.ui.screen.bond.BondViewModel
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSetup
import com.cymetor.app.ui.screen.confirmOwnership.airPurifier.AirPurifierConfirmOwnershipScreen
import com.cymetor.ble.client.command.CommandError
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Binds a WifiSetupViewModel to the stateless overload. viewModel::scan is passed twice, once as
 * onScan and once as onResetRetry, and connectToWifi serves as onTryAgain.
 */
@Composable
fun WifiSetupScreen(
    viewModel: WifiSetupViewModel,
    bottomSheetSetup: BottomSheetSetup,
) {
    // Delegating to the property reference means each read of screenState goes through the view
    // model's getter, so the value reflects the current state rather than one captured when this
    // line first ran.
    val screenState by viewModel::screenState

    // Arguments are positional, so their order must match the parameter list of the internal
    // overload. For example, the fifth argument (displayUnsupportedRegion) lands in onShowMoreInfo
    // and the sixteenth (onScreenView) lands in onScreenTrack.
    WifiSetupScreen(
        screenState,
        bottomSheetSetup,
        viewModel::displayLocationInfo,
        viewModel::onCantFindMyWiFiClicked,
        viewModel::displaySupport,
        viewModel::displayUnsupportedRegion,

        viewModel::scan,
        viewModel::connectToWifi,
        viewModel::selectWifiNetwork,
        viewModel::confirmWifiNetwork,
        viewModel::showSetupWifiManually,
        viewModel::enterWifiPassword,
        viewModel::showEnterWifiSsid,
        viewModel::showSelectWifiSecurityType,
        viewModel::confirmWifiSetup,
        viewModel::enterWifiSsid,
        viewModel::selectWifiSecurityType,
        viewModel::onScreenView,
        viewModel::scan,
        viewModel::showResetConnectivityError
    )
}

/**
 * Depends only on the state and plain callbacks, never on a view model, except for the two
 * branches below that obtain their own view models from Koin.
 */
@Composable
@Suppress("LongParameterList")
internal fun WifiSetupScreen(
    state: WifiSetupScreenState,
    setup: BottomSheetSetup,
    onLocationInfoClicked: () -> Unit,
    onCantFindMyWiFi: () -> Unit,
    onContactSupport: () -> Unit,
    onShowMoreInfo: () -> Unit,
    onScan: () -> Unit,
    onTryAgain: () -> Unit,
    onSelectWifiNetwork: (networkDevice: WifiNetwork?) -> Unit,
    onConfirmWifiNetwork: (networkDevice: WifiNetwork) -> Unit,
    onSetupWifiManually: () -> Unit,
    onPasswordChanged: (password: String) -> Unit,
    onShowEnterSsid: () -> Unit,
    onSelectSecurityType: () -> Unit,
    onConnect: () -> Unit,
    onSsidChanged: (ssid: String) -> Unit,
    onSecurityTypeSelected: (securityType: WifiSecurityType) -> Unit,
    onScreenTrack: () -> Unit,
    onResetRetry: () -> Unit,
    onResetConnectivityError: (CommandError) -> Unit,
) {
    // Runs before the when on every recomposition, so the sheet's title and closing rules always
    // follow the current state, including End.
    SetupBottomSheetView(setup, state)

    // The End state renders nothing and hands its step to setup.onStepDone from an effect, once
    // per End state.
    when (state) {
        // Loading shows only a spinner and leaves the sheet title empty.
        WifiSetupScreenState.Loading -> LoadingScreen()
        is WifiSetupScreenState.ResettingConnectivityMode -> {
            // parametersOf hands the state's serial number to the Koin definition that builds
            // ResetConnectivityViewModel.
            val viewModel: ResetConnectivityViewModel =
                koinViewModel { parametersOf(state.serialNumber) }
            // Retrying here triggers a new Wi-Fi scan through onResetRetry, and a failed command
            // is reported through onResetConnectivityError.
            ResetConnectivityScreen(viewModel, onResetRetry, onResetConnectivityError)
        }
        is WifiSetupScreenState.FindWifi -> FindWifi(
            screenState = state,
            onWifiNotShowingClicked = onCantFindMyWiFi,
            onOtherButtonClicked = onSetupWifiManually,
            onRefreshClicked = onScan,
            onScreenTrack = onScreenTrack,
            onWifiNetworkConfirmed = onConfirmWifiNetwork,
            onWifiNetworkClicked = onSelectWifiNetwork
        )
        is WifiSetupScreenState.EnterWifiPassword -> EnterWifiPassword(
            state = state,
            onFindWifisClicked = onScan,
            onScreenTrack = onScreenTrack,
            onWifiPasswordSaveClicked = onPasswordChanged
        )
        is WifiSetupScreenState.SetupWifiManually -> SetupWifiManually(
            state = state,
            onEditWifiSsidItemClicked = onShowEnterSsid,
            onSecurityItemClicked = onSelectSecurityType,
            onNextButtonClicked = onConnect,
            onFindWifisClicked = onScan,
            onScreenTrack = onScreenTrack
        )
        is WifiSetupScreenState.EnterWifiSsid -> EnterWifiSsid(
            deviceSsid = state.wifiSsid,
            onScreenTrack = onScreenTrack,
            onNextClicked = onSsidChanged,
        )
        is WifiSetupScreenState.SelectWifiSecurityType -> SelectWifiSecurityType(
            initialSecurityType = state.wifiSecurityType,
            onScreenTrack = onScreenTrack,
            onSecurityTypeClicked = onSecurityTypeSelected,
        )
        is WifiSetupScreenState.End -> LaunchedEffect(state) { setup.onStepDone(state.step) }
        is WifiSetupScreenState.NetworkError -> NetworkError(
            onTryAgain = state.onRetry
        )
        is WifiSetupScreenState.InstrumentNotFound -> GenericBluetoothError(
            serialNumber = state.serialNumber,
            onRetry = state.onRetry,
            onScreenTrack = onScreenTrack
        )
        is WifiSetupScreenState.StartBond -> {
            // The serial number from the state is passed to the Koin definition of BondViewModel
            // in the same way as for the reset screen.
            val viewModel: BondViewModel = koinViewModel { parametersOf(state.serialNumber) }
            // The bond outcome goes to the state's own onSuccess and onFailure, not to view model
            // methods, so the code that created StartBond decides what happens next.
            BondScreen(
                viewModel,
                state.deviceName,
                state.bondingMethod,
                state.onSuccess,
                state.onFailure,
                onScreenTrack
            )
        }
        is WifiSetupScreenState.InstrumentNotSupported ->
            InstrumentNotSupported(onContactSupport)
        is WifiSetupScreenState.BluetoothNotReady ->
            BluetoothErrorScreen(
                state = state.state,
                onLocationInfoClicked = onLocationInfoClicked,
                onScreenTrack = onScreenTrack
            )
        is WifiSetupScreenState.SupportRequired ->
            SupportRequiredError(onContactSupportClicked = onContactSupport, onScreenTrack = onScreenTrack)
        is WifiSetupScreenState.UnexpectedError -> UnexpectedWiFiError(
            onRetry = state.onRetry,
            onScreenTrack = onScreenTrack,
            onContactSupport = onContactSupport
        )
        is WifiSetupScreenState.ConnectionError ->
            BluetoothConnectionErrorScreen(onTryAgain, onScreenTrack, onContactSupport)
        is WifiSetupScreenState.ConfirmOwnership -> AirPurifierConfirmOwnershipScreen(
            failed = state.shouldTryAgain,
            onAction = state.onAction
        )
        is WifiSetupScreenState.StatusDisconnected -> StatusDisconnectedScreen(
            state.wifiSsid,
            onFindWifisClicked = onScan,
            onRetryClicked = onTryAgain,
            onScreenTrack = onScreenTrack,
            onContactSupport = onContactSupport
        )
        is WifiSetupScreenState.RegionNotSupported -> RegionNotSupportedError(
            onContactSupportClicked = onContactSupport,
            onShowMoreInfoClicked = onShowMoreInfo,
            onScreenTrack = onScreenTrack
        )
    }
}

/**
 * Pushes state-dependent configuration into the sheet; it draws nothing itself.
 */
@Composable
private fun SetupBottomSheetView(setup: BottomSheetSetup, state: WifiSetupScreenState) {
    // Passes false only for NetworkError and UnexpectedError, the two states that render their own
    // error screens, and true for every other state.
    setup.checkInternetConnectionError(state !is WifiSetupScreenState.NetworkError && state !is WifiSetupScreenState.UnexpectedError)
    // Blank title when asTitle finds no resource.
    setup.changeTitleScreen(state.asTitle())
    // Closing is blocked in every state except End, so the sheet can be dismissed only once the
    // step has been handed back.
    setup.shouldPreventClosing(state !is WifiSetupScreenState.End)
}

/**
 * The when is used as an expression without an else, so it must be exhaustive; adding a state type
 * will not compile until a branch is added here.
 */
@Composable
private fun WifiSetupScreenState.asTitle(): String {
    // Nullable so that states without a title can yield null; the annotation lets lint check that
    // non-null values are string resources.
    @StringRes
    val titleResource = when (this) {
        is WifiSetupScreenState.FindWifi -> R.string.addDeviceWifiSetupNetworksFoundTitle
        is WifiSetupScreenState.EnterWifiPassword -> R.string.enterWiFiPasswordTitle
        is WifiSetupScreenState.SetupWifiManually -> R.string.otherNetworkTitle
        is WifiSetupScreenState.EnterWifiSsid -> R.string.addDeviceWifiSetupAddSsidTitle
        is WifiSetupScreenState.SelectWifiSecurityType -> R.string.addDeviceWifiManualSetupSsidSecuritySubTitle
        is WifiSetupScreenState.InstrumentNotFound -> R.string.noInstrumentFoundTitle
        is WifiSetupScreenState.InstrumentNotSupported -> R.string.instrumentNotBondedTitle
        is WifiSetupScreenState.StartBond -> R.string.instrumentNotBondedTitle
        is WifiSetupScreenState.ConfirmOwnership ->
            if (shouldTryAgain) {
                // shouldTryAgain also drives the failed flag of the ownership screen, so a true
                // value switches both the title and the screen to the failed variant.
                R.string.airPurifierCheckOwnershipFailedTitle
            } else {
                // The first ownership check, with shouldTryAgain false, shows the plain title.
                R.string.airPurifierCheckOwnershipTitle
            }
        is WifiSetupScreenState.StatusDisconnected -> null
        is WifiSetupScreenState.BluetoothNotReady -> this.state.asTitleStringRes()
        is WifiSetupScreenState.UnexpectedError -> R.string.addDeviceButtonTitle2
        is WifiSetupScreenState.NetworkError -> R.string.addDeviceButtonTitle2

        is WifiSetupScreenState.SupportRequired,
        is WifiSetupScreenState.ResettingConnectivityMode,
        is WifiSetupScreenState.ConnectionError,
        is WifiSetupScreenState.Loading,
        is WifiSetupScreenState.RegionNotSupported,
        is WifiSetupScreenState.End -> null
    }
    // A null resource becomes an empty string. For example, StatusDisconnected maps to null and
    // yields a blank title.
    return titleResource?.asString() ?: ""
}

/**
 * Design-time preview on a shown background; the theme wrapper is its only content.
 */
@Composable
@Preview(backgroundColor = 0xFFF7F7F7, showBackground = true)
fun WifiSetupScreenPreview() {
    // Neither overload of WifiSetupScreen is called here.
    CymetorTheme {
    }
}
