/*
 * Drives the add-device flow inside a bottom sheet by turning each AddDeviceScreenState into the
 * screen composable for that step. The public overload reads viewModel.screenState and passes the
 * view model's methods as callbacks to a private stateless overload, which the preview can also
 * call with no-op lambdas. On each composition the stateless overload first sends sheet settings
 * to BottomSheetSetup: whether closing is blocked, the flag for the internet-connection error
 * check, and the title. It then draws the content for the current state. Some states carry their
 * own callbacks (onRetry, onSuccess, onFailure, onAction), and these are passed on in place of
 * view-model methods.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.SupportedDevices
import com.cymetor.app.ui.component.error.BluetoothErrorScreen
import com.cymetor.app.ui.component.error.GenericBluetoothError
import com.cymetor.app.ui.component.error.InstrumentNotSupported
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.error.NoInstrumentsFound
import com.cymetor.app.ui.component.error.SupportRequiredError
import com.cymetor.app.ui.component.error.UnexpectedError
import com.cymetor.app.ui.component.error.asTitleStringRes
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bond.BondScreen
import com.cymetor.app.ui.screen.bond.BondViewModel
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSetup
import com.cymetor.app.ui.screen.confirmOwnership.airPurifier.AirPurifierConfirmOwnershipScreen
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.model.Home
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Connects the view model to the stateless overload, so every UI event reaches the view model
 * method of the same name.
 */
@Composable
fun AddDeviceScreen(
    viewModel: AddDeviceViewModel,
    bottomSheetSetup: BottomSheetSetup
) {
    // Named arguments keep the fifteen callbacks matched to their parameters, since many of them
    // share the same function type.
    AddDeviceScreen(
        state = viewModel.screenState,
        setup = bottomSheetSetup,
        displayLocationInfo = viewModel::displayLocationInfo,
        displaySupport = viewModel::displaySupport,
        displaySecurityInfo = viewModel::displaySecurityInfo,
        showConfirmDeviceSetup = viewModel::showConfirmDeviceSetup,
        showEditDeviceName = viewModel::showEditDeviceName,
        confirmDeviceName = viewModel::confirmDeviceName,
        showHomes = viewModel::showHomes,
        confirmHome = viewModel::confirmHome,
        confirmDeviceSetup = viewModel::confirmDeviceSetup,
        securityCheckCodeSetup = viewModel::securityCheckCodeSetup,
        onScreenView = viewModel::onScreenView,
        displayGooglePlayStore = viewModel::displayGooglePlayStore,
        displayDeviceNotFoundSupport = viewModel::displayDeviceNotFoundSupport,
        showSupportedDevicesInfo = viewModel::showSupportedDevicesInfo,
        closeSupportedDevicesInfo = viewModel::closeSupportedDevicesInfo
    )
}

/**
 * Shows only what state and the passed lambdas provide. onScreenView goes to most screens but not
 * to Loading, Searching, InstrumentNotSupported, NoInstrumentsFound, SupportedDevicesInfo,
 * ConfirmOwnership or End.
 */
@Composable
private fun AddDeviceScreen(
    state: AddDeviceScreenState,
    setup: BottomSheetSetup,
    displayLocationInfo: () -> Unit,
    displaySupport: () -> Unit,
    displaySecurityInfo: () -> Unit,
    showConfirmDeviceSetup: (Instrument) -> Unit,
    showEditDeviceName: (String) -> Unit,
    confirmDeviceName: (String) -> Unit,
    showHomes: (String) -> Unit,
    confirmHome: (Home) -> Unit,
    confirmDeviceSetup: (String) -> Unit,
    securityCheckCodeSetup: (String) -> Unit,
    onScreenView: () -> Unit,
    displayGooglePlayStore: () -> Unit,
    displayDeviceNotFoundSupport: () -> Unit,
    showSupportedDevicesInfo: () -> Unit,
    closeSupportedDevicesInfo: () -> Unit
) {
    // The sheet settings are applied during composition, before the content is drawn, so the title
    // and close-blocking follow each new state on the same pass.
    SetupBottomSheetView(setup, state)
    // End draws nothing and calls setup.onStepDone from an effect. That call runs once per End
    // state, not on every recomposition.
    when (state) {
        is AddDeviceScreenState.BluetoothNotReady -> BluetoothErrorScreen(state.state, displayLocationInfo, onScreenView)
        is AddDeviceScreenState.ConfirmSelection -> ConfirmSelection(
            state,
            onScreenView,
            showEditDeviceName,
            showHomes,
            confirmDeviceSetup
        )

        is AddDeviceScreenState.EditDeviceName -> EditSelectedDevice(
            state.deviceName,
            state.serialNumber,
            onScreenView,
            confirmDeviceName
        )

        is AddDeviceScreenState.InstrumentNotFound -> GenericBluetoothError(
            state.serialNumber,
            state.onRetry,
            onScreenView
        )

        is AddDeviceScreenState.InstrumentNotSupported -> InstrumentNotSupported(displaySupport)
        is AddDeviceScreenState.Loading -> LoadingScreen()
        is AddDeviceScreenState.InstrumentsFound -> InstrumentsFound(
            state.instruments,
            showConfirmDeviceSetup,
            onScreenView,
            displayGooglePlayStore,
            displayDeviceNotFoundSupport,
            showSupportedDevicesInfo
        )

        is AddDeviceScreenState.NoInstrumentsFound -> NoInstrumentsFound(
            onButtonClicked = state.onRetry,
            onTextButtonClicked = displayDeviceNotFoundSupport,
        )

        is AddDeviceScreenState.SecurityCheck -> SecurityCheck(
            state,
            onScreenView,
            securityCheckCodeSetup,
            displaySecurityInfo
        )
        is AddDeviceScreenState.Searching -> ScanningScreen(
            R.string.addDeviceScanningTitle,
            subtitleId = R.string.addDeviceScanningSubtitle
        )

        is AddDeviceScreenState.SelectHome -> SelectHome(
            state.selectedHome,
            state.homes,
            confirmHome,
            onScreenView
        )

        is AddDeviceScreenState.StartBond -> BondScreen(
            koinViewModel<BondViewModel>(parameters = { parametersOf(state.serialNumber) }),
            state.deviceName,
            state.bondingMethod,
            state.onSuccess,
            state.onFailure,
            onScreenView
        )

        is AddDeviceScreenState.NetworkError -> NetworkError(
            onTryAgain = state.onRetry,
            onResume = onScreenView
        )

        is AddDeviceScreenState.UnexpectedError -> UnexpectedError(
            state.serialNumber,
            state.onRetry,
            onScreenView
        )

        is AddDeviceScreenState.SupportRequired -> SupportRequiredError(
            displaySupport,
            onScreenView
        )

        is AddDeviceScreenState.End -> LaunchedEffect(state) { setup.onStepDone(state.step) }
        is AddDeviceScreenState.SupportedDevicesInfo ->  SupportedDevices(
            displayGooglePlayStore,
            closeSupportedDevicesInfo
        )
        is AddDeviceScreenState.ConfirmOwnership -> AirPurifierConfirmOwnershipScreen(
            failed = state.shouldTryAgain,
            onAction = state.onAction
        )
    }
}

/**
 * Reapplied on every recomposition, so BottomSheetSetup always reflects the latest state, not the
 * state from the first composition.
 */
@Composable
private fun SetupBottomSheetView(setup: BottomSheetSetup, state: AddDeviceScreenState) {
    // True for every state except Searching, NoInstrumentsFound, InstrumentsFound and End; during
    // SelectHome, for example, true is passed.
    setup.shouldPreventClosing(state.preventClosingBottomSheet())
    // Passes false only for NetworkError and UnexpectedError, the two states whose screens carry
    // their own retry callback. Every other state passes true.
    setup.checkInternetConnectionError(state !is AddDeviceScreenState.NetworkError && state !is AddDeviceScreenState.UnexpectedError)
    // asTitle is composable because it resolves string resources, and it returns an empty string
    // for states without a title.
    setup.changeTitleScreen(state.asTitle())
}

/**
 * Lists the states that allow closing and negates them, so any state subtype not named here
 * returns true by default.
 */
private fun AddDeviceScreenState.preventClosingBottomSheet(): Boolean {
    return this !is AddDeviceScreenState.Searching &&
        this !is AddDeviceScreenState.NoInstrumentsFound &&
        this !is AddDeviceScreenState.InstrumentsFound &&
        this !is AddDeviceScreenState.End
}

/**
 * Picks a string resource per state. Several states share one title: ConfirmSelection,
 * NetworkError, UnexpectedError and SupportRequired use addDeviceButtonTitle2, and
 * InstrumentNotSupported and StartBond both use instrumentNotBondedTitle.
 */
@Composable
private fun AddDeviceScreenState.asTitle(): String {
    // As an expression with no else branch, this when must cover every subtype of the sealed
    // state, so a new state will not compile until it is given a title or null. BluetoothNotReady
    // takes its title from its nested state, and ConfirmOwnership switches to the failed title
    // when shouldTryAgain is true.
    val title = when(this) {
        is AddDeviceScreenState.BluetoothNotReady -> this.state.asTitleStringRes()
        is AddDeviceScreenState.ConfirmSelection -> R.string.addDeviceButtonTitle2
        is AddDeviceScreenState.EditDeviceName -> R.string.addDeviceEditSelectedDeviceTitle
        is AddDeviceScreenState.InstrumentNotFound -> R.string.noInstrumentFoundTitle
        is AddDeviceScreenState.InstrumentNotSupported -> R.string.instrumentNotBondedTitle
        is AddDeviceScreenState.StartBond -> R.string.instrumentNotBondedTitle
        is AddDeviceScreenState.InstrumentsFound -> R.string.addDeviceScanningTitle
        is AddDeviceScreenState.NoInstrumentsFound -> R.string.addDeviceNoDevicesFoundPageTitle
        is AddDeviceScreenState.NetworkError -> R.string.addDeviceButtonTitle2
        is AddDeviceScreenState.SelectHome -> R.string.addDeviceSelectLocationTitle
        is AddDeviceScreenState.UnexpectedError -> R.string.addDeviceButtonTitle2
        is AddDeviceScreenState.SecurityCheck -> R.string.addDeviceSecurityCodeTitle
        is AddDeviceScreenState.SupportRequired -> R.string.addDeviceButtonTitle2
        is AddDeviceScreenState.End,
        is AddDeviceScreenState.Loading -> null
        is AddDeviceScreenState.Searching -> null
        is AddDeviceScreenState.SupportedDevicesInfo -> R.string.supportedDevicesTitle
        is AddDeviceScreenState.ConfirmOwnership -> if(this.shouldTryAgain) R.string.airPurifierCheckOwnershipFailedTitle else R.string.airPurifierCheckOwnershipTitle
    }
    // End, Loading and Searching give null, so the safe call skips asString and orEmpty returns an
    // empty string; changeTitleScreen therefore always receives a non-null String.
    return title?.asString().orEmpty()
}

/**
 * Renders the Searching state, which shows the scanning screen and needs no interaction, with
 * every callback set to a no-op.
 */
@Preview
@Composable
private fun AddDeviceScreenPreview() {
    // The arguments are positional and must follow the private overload's order: state, setup,
    // three no-argument callbacks, seven value callbacks, then five no-argument callbacks.
    // BottomSheetSetup is built from four no-op value functions here.
    AddDeviceScreen(
        AddDeviceScreenState.Searching,
        BottomSheetSetup(
            noOpValueFunction(),
            noOpValueFunction(),
            noOpValueFunction(),
            noOpValueFunction()
        ),
        noOpFunction(),
        noOpFunction(),
        noOpFunction(),
        noOpValueFunction(),
        noOpValueFunction(),
        noOpValueFunction(),
        noOpValueFunction(),
        noOpValueFunction(),
        noOpValueFunction(),
        noOpValueFunction(),
        noOpFunction(),
        noOpFunction(),
        noOpFunction(),
        noOpFunction(),
        noOpFunction()
    )
}
