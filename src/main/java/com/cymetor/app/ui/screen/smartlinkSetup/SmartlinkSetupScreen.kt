/*
 * Shows the Smartlink setup step inside a bottom sheet. A stateful entry point reads the view
 * model's screen state and wraps its actions as lambdas. A stateless overload then maps each state
 * to one screen. Each time it composes, it first pushes bottom-sheet settings through
 * BottomSheetSetup: the internet check, whether closing is blocked, and the title. Error states
 * carry their own retry callbacks inside the state, while support, location info and screen
 * tracking come from the view model.
 */
package com.cymetor.app.ui.screen.smartlinkSetup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.ReinsertBatteriesScreen
import com.cymetor.app.ui.component.error.BluetoothErrorScreen
import com.cymetor.app.ui.component.error.GenericBluetoothError
import com.cymetor.app.ui.component.error.InstrumentNotSupported
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.error.SupportRequiredError
import com.cymetor.app.ui.component.error.UnexpectedError
import com.cymetor.app.ui.component.error.asTitleStringRes
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSetup
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction

/**
 * Adapts the view model to the stateless overload. Skip is routed to startBleSetup, and screen
 * tracking is routed to onScreenView.
 */
@Composable
fun SmartlinkSetupScreen(viewModel: SmartlinkSetupViewModel, bottomSheetSetup: BottomSheetSetup) {
    SmartlinkSetupScreen(
        screenState = viewModel.screenState,
        bottomSheetSetup = bottomSheetSetup,
        displayLocationInfo = { viewModel.displayLocationInfo() },
        displaySupport = { viewModel.displaySupport() },
        skipSmartlinkSetup = { viewModel.startBleSetup() },
        startSmartlinkSetup = { viewModel.startSmartlinkSetup() },
        onScreenTrack = { viewModel.onScreenView() },
        onBatteriesReinsertClicked = viewModel::onBatteriesReinsertClicked,
    )
}

/**
 * Takes only state and callbacks, so the preview can drive it without a view model. onScreenTrack
 * is handed to most screens as their tracking or resume hook.
 */
@Composable
fun SmartlinkSetupScreen(
    screenState: SmartlinkSetupScreenState,
    bottomSheetSetup: BottomSheetSetup,
    displayLocationInfo: () -> Unit,
    displaySupport: () -> Unit,
    skipSmartlinkSetup: () -> Unit,
    startSmartlinkSetup: () -> Unit,
    onScreenTrack: () -> Unit,
    onBatteriesReinsertClicked: () -> Unit,
) {
    // Runs before the state branch on every composition, so the sheet's title and closing rule
    // always follow the current state, including End.
    SetupBottomSheetView(bottomSheetSetup, screenState)
    when (screenState) {
        is SmartlinkSetupScreenState.Idle -> {
            IdleScreen(
                skipSmartlinkSetup,
                startSmartlinkSetup,
                onScreenTrack
            )
        }

        is SmartlinkSetupScreenState.Loading -> {
            LoadingScreen()
        }

        is SmartlinkSetupScreenState.BluetoothNotReady -> {
            BluetoothErrorScreen(
                screenState.state,
                displayLocationInfo,
                onScreenTrack
            )
        }

        is SmartlinkSetupScreenState.End -> {
            // End draws no UI and reports the step as done from an effect, so onStepDone runs
            // once per End state, not on every recomposition.
            LaunchedEffect(screenState) { bottomSheetSetup.onStepDone(screenState.step) }
        }

        is SmartlinkSetupScreenState.InstrumentNotFound -> {
            // InstrumentNotFound and BluetoothError draw the same GenericBluetoothError screen.
            // Only their sheet titles differ: noInstrumentFoundTitle versus errorGenericTitle.
            GenericBluetoothError(
                screenState.serialNumber,
                screenState.onRetry,
                onScreenTrack,
            )
        }

        is SmartlinkSetupScreenState.InstrumentNotSupported -> {
            InstrumentNotSupported(
                displaySupport
            )
        }

        is SmartlinkSetupScreenState.NetworkError -> {
            // Retry comes from the state itself, and the screen-tracking callback is passed as
            // onResume.
            NetworkError(
                onTryAgain = screenState.onRetry,
                onResume = onScreenTrack
            )
        }

        is SmartlinkSetupScreenState.SupportRequired -> {
            SupportRequiredError(
                displaySupport,
                onScreenTrack
            )
        }

        is SmartlinkSetupScreenState.BluetoothError -> {
            GenericBluetoothError(
                screenState.serialNumber,
                screenState.onRetry,
                onScreenTrack
            )
        }

        is SmartlinkSetupScreenState.UnexpectedError -> {
            // Of these error screens, this is the only one given both a retry action and a support
            // action.
            UnexpectedError(
                screenState.serialNumber,
                screenState.onRetry,
                onScreenTrack,
                displaySupport
            )
        }

        is SmartlinkSetupScreenState.ReinsertBatteries -> {
            // Gets only the reinsert callback, with no retry or tracking hook.
            ReinsertBatteriesScreen(onBatteriesReinsertClicked)
        }
    }
}

/**
 * These setters are called directly during composition, not in an effect, so they repeat on every
 * recomposition. The internet check is always switched on for this step. Closing is blocked in
 * every state except End, so the sheet becomes closable only once the step reports done.
 */
@Composable
private fun SetupBottomSheetView(
    setup: BottomSheetSetup,
    state: SmartlinkSetupScreenState
) {
    setup.checkInternetConnectionError(true)
    setup.shouldPreventClosing(state !is SmartlinkSetupScreenState.End)
    setup.changeTitleScreen(state.asTitle())
}

/**
 * Maps each state to a string resource and resolves it. Loading and End map to null, which becomes
 * an empty string and clears the title. BluetoothNotReady takes its title from its nested
 * Bluetooth state. For example, NetworkError maps to errorGenericTitle and shows that resolved
 * text.
 */
@Composable
private fun SmartlinkSetupScreenState.asTitle(): String =
    when (this) {
        is SmartlinkSetupScreenState.Idle -> R.string.smartlinkConnectivityTitle
        is SmartlinkSetupScreenState.InstrumentNotFound -> R.string.noInstrumentFoundTitle
        is SmartlinkSetupScreenState.InstrumentNotSupported -> R.string.instrumentNotBondedTitle
        is SmartlinkSetupScreenState.ReinsertBatteries -> R.string.reinsertBatteries
        is SmartlinkSetupScreenState.BluetoothNotReady -> this.state.asTitleStringRes()
        is SmartlinkSetupScreenState.NetworkError,
        is SmartlinkSetupScreenState.SupportRequired,
        is SmartlinkSetupScreenState.BluetoothError,
        is SmartlinkSetupScreenState.UnexpectedError -> R.string.errorGenericTitle
        is SmartlinkSetupScreenState.Loading,
        is SmartlinkSetupScreenState.End -> null
    }?.asString() ?: ""

/**
 * Renders the Idle state with every callback set to a no-op, so only the idle layout is visible.
 * The homeName given here is not passed on to IdleScreen by this code.
 */
@Preview(showBackground = true)
@Composable
fun SmartlinkSetupScreenPreview() {
    SmartlinkSetupScreen(
        screenState = SmartlinkSetupScreenState.Idle(homeName = "My Home"),
        bottomSheetSetup = BottomSheetSetup(
            onStepDone = noOpValueFunction(),
            checkInternetConnectionError = noOpValueFunction(),
            changeTitleScreen = noOpValueFunction(),
            shouldPreventClosing = noOpValueFunction()
        ),
        displayLocationInfo = noOpFunction(),
        displaySupport = noOpFunction(),
        skipSmartlinkSetup = noOpFunction(),
        startSmartlinkSetup = noOpFunction(),
        onScreenTrack = noOpFunction(),
        onBatteriesReinsertClicked = noOpFunction(),
    )
}
