
/*
 * Drives a multi-step device onboarding bottom sheet. BottomSheetScreen holds local UI state
 * (title, close-guard flag, internet-check flag, snackbar host) and hands setters for it to the
 * child screens through BottomSheetSetup. PrepareBottomSheetContent reads viewModel.screenState
 * and shows exactly one screen for it. Each step screen resolves its own Koin view model from the
 * current ViewModelStoreOwner, with parameters built from that state's bottomSheetData. Steps
 * report completion through setup to viewModel.onStepDone, and closing always goes through
 * closeBottomSheetWithSnackbarState, which tells the caller which snackbar, if any, to show.
 */
package com.cymetor.app.ui.screen.bottomSheet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner

import com.cymetor.app.R
import com.cymetor.app.ui.component.DeviceOnboardingConfirmationDialog
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.BluetoothErrorScreen
import com.cymetor.app.ui.component.error.GenericBluetoothError
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.error.UnexpectedError
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.addDevice.AddDeviceScreen
import com.cymetor.app.ui.screen.addDevice.AddDeviceViewModel
import com.cymetor.app.ui.screen.addDevice.DeviceAddedScreen
import com.cymetor.app.ui.screen.addDevice.HubSnackbarState
import com.cymetor.app.ui.screen.firmwareUpdate.FirmwareUpdateScreen
import com.cymetor.app.ui.screen.firmwareUpdate.FirmwareUpdateViewModel
import com.cymetor.app.ui.screen.smartlinkSetup.SmartlinkSetupScreen
import com.cymetor.app.ui.screen.smartlinkSetup.SmartlinkSetupViewModel
import com.cymetor.app.ui.screen.wifiSetup.WifiSetupScreen
import com.cymetor.app.ui.screen.wifiSetup.WifiSetupViewModel
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.domain.model.FirmwareVersion

import org.koin.compose.currentKoinScope
import org.koin.core.parameter.parametersOf
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Hosts the sheet chrome: a title bar with a close icon, a snackbar host and a confirmation
 * dialog. onPreventClosing takes either a guard callback or null, and
 * closeBottomSheetWithSnackbarState closes the sheet with the given snackbar outcome.
 */
@Composable
fun BottomSheetScreen(
    onPreventClosing: (onPreventClosing: (() -> Unit)?) -> Unit,
    closeBottomSheetWithSnackbarState: (BottomSheetSnackbarState) -> Unit,
    viewModel: BottomSheetViewModel,
    onSnackbarStateChanged: (HubSnackbarState) -> Unit,
    modifier: Modifier = Modifier
) {
    // Starts empty and is filled by the child screens through the first setter in
    // BottomSheetSetup. TitleAppBar reads it.
    val screenTitle = remember { mutableStateOf("") }
    // Child screens write this through setup, and ShowLoadingScreen sets it to true.
    // DeviceOnboardingConfirmationDialog reads it.
    val shouldPreventClosing = remember { mutableStateOf(false) }
    // Chooses between composing CheckInternetConnectionError and dismissing the current snackbar.
    // Child screens set it through the third setter in BottomSheetSetup.
    val checkInternetConnectionError = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()
    // Remembered so that the presenter below and SnackbarHostDataState in the Scaffold share one
    // SnackbarHostState across recompositions.
    val snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) }
    val snackbarPresenter = rememberSnackbarPresenter(
        snackbarHostState = snackbarDataState.hostState,
        scope = coroutineScope
    )
    // Keyed on onPreventClosing, so a new callback from the caller produces a new lambda. The
    // lambda passes null in place of a guard callback.
    val onSkip: () -> Unit = remember(onPreventClosing) {
        {
            onPreventClosing(null)
        }
    }

    // Runs on every recomposition. While the flag is true the connection check stays composed.
    // When it is false, any snackbar the presenter is showing is dismissed.
    if (checkInternetConnectionError.value) {
        CheckInternetConnectionError(
            networkObserver = viewModel.networkObserver,
            snackbarDataState = snackbarDataState,
            snackbarPresenter = snackbarPresenter
        )
    } else {
        snackbarPresenter.dismiss()
    }

    // Closes the sheet with no snackbar. The dialog below receives this as its close action.
    val onDismiss: () -> Unit = remember(closeBottomSheetWithSnackbarState) {
        { closeBottomSheetWithSnackbarState(BottomSheetSnackbarState.None) }
    }

    // Receives the live screen state and the close-guard flag, together with the caller's raw
    // onPreventClosing.
    DeviceOnboardingConfirmationDialog(
        shouldPreventClosing = shouldPreventClosing.value,
        onPreventClosing = onPreventClosing,
        closeBottomSheet = onDismiss,
        bottomSheetState = viewModel.screenState
    )

    // The app bar close icon has its own remembered lambda, which also closes with
    // BottomSheetSnackbarState.None.
    Scaffold(modifier = modifier, topBar = {
        TitleAppBar(
            title = screenTitle.value,
            action = TitleAppBarAction.IconAction(
                iconResId = R.drawable.ic_close,
                iconDescription = asString(R.string.closeButtonTitle),
                onClick = remember(closeBottomSheetWithSnackbarState) {
                    { closeBottomSheetWithSnackbarState(BottomSheetSnackbarState.None) }
                }
            )
        )
    }, snackbarHost = {
        SnackbarHostDataState(snackbarDataState)
    }, containerColor = MaterialTheme.colorScheme.secondaryContainer, content = { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // Arguments are positional: title setter, close-guard setter, internet-check setter,
            // step-done forwarder. Only the forwarder is keyed on viewModel, because the other
            // three write to state holders that stay the same for the life of this composable.
            val setup = BottomSheetSetup(
                remember { { title: String -> screenTitle.value = title } },
                remember { { value: Boolean -> shouldPreventClosing.value = value } },
                remember { { value: Boolean -> checkInternetConnectionError.value = value } },
                remember(viewModel) { { stepDone: OnStepDone -> viewModel.onStepDone(stepDone) } },
            )

            // Method references are remembered per viewModel, so children see stable lambdas
            // across recompositions.
            val displayLocationInfo = remember(viewModel) { viewModel::displayLocationInfo }
            val onFinish = remember(viewModel) { viewModel::onFinish }

            PrepareBottomSheetContent(
                viewModel = viewModel,
                setup = setup,
                closeBottomSheetWithSnackbarState = closeBottomSheetWithSnackbarState,
                displayLocationInfo = displayLocationInfo,
                onSkip = onSkip,
                onSnackbarStateChanged = onSnackbarStateChanged,
                onFinish = onFinish
            )
        }
    })
}

/**
 * Maps the current screen state to content. Every branch except Dismiss composes a screen.
 */
@Composable
private fun PrepareBottomSheetContent(
    viewModel: BottomSheetViewModel,
    setup: BottomSheetSetup,
    closeBottomSheetWithSnackbarState: (BottomSheetSnackbarState) -> Unit,
    displayLocationInfo: () -> Unit,
    onSkip: () -> Unit,
    onSnackbarStateChanged: (HubSnackbarState) -> Unit,
    onFinish: () -> Unit
) {
    // Each BottomSheetState selects exactly one content screen. Error screens get no-op resume and
    // screen-track actions, so leaving them goes through the app bar close icon or retry.
    when (val screenState = viewModel.screenState) {
        is BottomSheetState.LoadingScreenState -> {
            // The loading screen sets the close guard as a side effect.
            ShowLoadingScreen(setup)
        }

        is BottomSheetState.NetworkError -> {
            // onRetry comes from the state itself, so retrying runs whatever action the view model
            // attached to this error.
            NetworkError(
                onTryAgain = screenState.onRetry,
                onResume = remember { { } },
            )
        }

        is BottomSheetState.UnexpectedError -> {
            UnexpectedError(
                serialNumber = screenState.serialNumber,
                onRetry = screenState.onRetry,
                onScreenTrack = remember { { } },
            )
        }

        is BottomSheetState.MissingBluetoothDependency -> {
            // displayLocationInfo is the remembered viewModel method reference. The third argument
            // is a no-op.
            BluetoothErrorScreen(
                screenState.errorState,
                displayLocationInfo,
                remember { {} }
            )
        }

        is BottomSheetState.BluetoothError -> {
            GenericBluetoothError(
                serialNumber = screenState.serialNumber,
                onRetry = screenState.onRetry,
                onScreenTrack = remember { {} }
            )
        }

        is BottomSheetState.AddDeviceState -> {
            // The private overload below resolves the step's view model and passes it to the
            // public AddDeviceScreen. Each step screen below uses this same pattern.
            AddDeviceScreen(
                screenState.bottomSheetData,
                setup,
            )
        }

        is BottomSheetState.WifiSetupState -> {
            WifiSetupScreen(
                screenState.bottomSheetData,
                screenState.isOnboarding,
                setup,
            )
        }

        is BottomSheetState.SmartLinkSetupState -> {
            SmartlinkSetupScreen(
                screenState.bottomSheetData,
                setup,
                screenState.supportsSmartlink
            )
        }

        is BottomSheetState.FirmwareUpdateState -> {
            FirmwareUpdateScreen(
                screenState.bottomSheetData,
                setup,
                screenState.firmwareVersion,
            )
        }

        is BottomSheetState.DeviceAddedState -> {
            // The close lambda is keyed on screenState, so the device name captured for the
            // snackbar always matches the state being shown.
            DeviceAddedScreen(
                screenState.bottomSheetData,
                setup,
                closeBottomSheet = remember(
                    onFinish,
                    screenState,
                    onSnackbarStateChanged,
                    closeBottomSheetWithSnackbarState
                ) {
                    { openShareInvite ->
                        onFinish()
                        // For example, with openShareInvite true the order is onFinish(), then
                        // HubSnackbarState.Added(deviceName), then close with None. With false,
                        // the snackbar step is skipped.
                        if (openShareInvite) {
                            onSnackbarStateChanged(
                                HubSnackbarState.Added(screenState.bottomSheetData.deviceName)
                            )
                        }

                        closeBottomSheetWithSnackbarState(BottomSheetSnackbarState.None)
                    }
                }
            )
        }

        is BottomSheetState.Dismiss -> {
            // Runs directly during composition: onPreventClosing(null), then a close that asks for
            // the ConfirmDeviceUpdated snackbar.
            onSkip()
            closeBottomSheetWithSnackbarState(BottomSheetSnackbarState.ConfirmDeviceUpdated)
        }
    }
}

/**
 * Builds the Koin parameters for AddDeviceViewModel from the Start data and resolves the view
 * model in the current owner's ViewModelStore.
 */
@Composable
private fun AddDeviceScreen(
    bottomSheetData: BottomSheetData.Start,
    setup: BottomSheetSetup,
) {
    // The parameter factory is remembered per bottomSheetData, so new data produces a new factory.
    val params = remember(bottomSheetData) {
        { parametersOf(bottomSheetData) }
    }
    // Throws IllegalStateException with this message when no owner is provided in the composition.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val viewModel: AddDeviceViewModel = resolveViewModel(
        AddDeviceViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        currentKoinScope(),
        params,
    )
    // Overload resolution picks the view model overload, because its first argument is an
    // AddDeviceViewModel rather than BottomSheetData.
    AddDeviceScreen(viewModel, setup)
}

@Composable
private fun WifiSetupScreen(
    bottomSheetData: BottomSheetData.DeviceAdded,
    isOnboarding: Boolean,
    setup: BottomSheetSetup,
) {
    // Keyed on both inputs, so a change to either the data or the onboarding flag rebuilds the
    // factory.
    val params = remember(bottomSheetData, isOnboarding) {
        { parametersOf(bottomSheetData, isOnboarding) }
    }

    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    // Parameters are passed in the order (bottomSheetData, isOnboarding), which the Koin
    // definition has to match.
    val viewModel: WifiSetupViewModel = resolveViewModel(
        WifiSetupViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        currentKoinScope(),
        params,
    )

    WifiSetupScreen(viewModel, setup)
}

@Composable
private fun SmartlinkSetupScreen(
    bottomSheetData: BottomSheetData.DeviceAdded,
    setup: BottomSheetSetup,
    supportsSmartlink: Boolean,
) {
    // Carries supportsSmartlink from the state into the view model's parameters.
    val params = remember(bottomSheetData, supportsSmartlink) {
        { parametersOf(bottomSheetData, supportsSmartlink) }
    }

    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val viewModel: SmartlinkSetupViewModel = resolveViewModel(
        SmartlinkSetupViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        currentKoinScope(),
        params,
    )
    // Named arguments select the view model overload of SmartlinkSetupScreen.
    SmartlinkSetupScreen(viewModel = viewModel, bottomSheetSetup = setup)
}

@Composable
private fun FirmwareUpdateScreen(
    bottomSheetData: BottomSheetData.DeviceAdded,
    setup: BottomSheetSetup,
    firmwareVersion: FirmwareVersion,
) {
    // The serial number is read from the data here and passed to the screen separately from the
    // view model.
    val serialNumber = bottomSheetData.serialNumber
    // Parameters are (bottomSheetData, firmwareVersion), and a change to either one rebuilds the
    // factory.
    val params = remember(bottomSheetData, firmwareVersion) {
        { parametersOf(bottomSheetData, firmwareVersion) }
    }

    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val viewModel: FirmwareUpdateViewModel = resolveViewModel(
        FirmwareUpdateViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        currentKoinScope(),
        params,
    )

    // The view model overload gets the serial number, the resolved view model and setup.
    FirmwareUpdateScreen(serialNumber, viewModel, setup)
}

/**
 * Sets the close guard to true on every composition and then shows the spinner. No code in this
 * file sets the guard back to false.
 */
@Composable
private fun ShowLoadingScreen(setup: BottomSheetSetup) {
    setup.shouldPreventClosing(true)
    LoadingScreen()
}
