/*
 * Shows a connectivity bottom sheet whose content is chosen entirely by a ConnectivityScreenState
 * value. The view-model overload tells the view model the screen has started, reads its current
 * screenState and passes it, along with the view model's callbacks, to the stateless overload. The
 * stateless overload wraps everything in a Scaffold. Its top bar gets a title from asTitle and a
 * close icon, and its body holds one composable per state subtype. Retry and switch actions come
 * from the state object itself, while support, location info and battery-reinsert actions come
 * from the hoisted callbacks. The preview functions render the stateless overload with fixed
 * states and no-op callbacks.
 */
package com.cymetor.app.ui.screen.switchConnectivity

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.ImageHolder
import com.cymetor.app.ui.component.PressOnButtonScreen
import com.cymetor.app.ui.component.ReinsertBatteriesScreen
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.error.BluetoothErrorScreen
import com.cymetor.app.ui.component.error.GenericBluetoothError
import com.cymetor.app.ui.component.error.InstrumentNotSupported
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.error.SupportRequiredError
import com.cymetor.app.ui.component.error.UnexpectedError
import com.cymetor.app.ui.component.error.asTitleStringRes
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.BluetoothErrorState
import com.cymetor.app.ui.util.compose.StartEffect

/**
 * Entry point when a ConnectivityViewModel is available; it adds no layout of its own and only
 * wires view model members into the stateless overload.
 */
@Composable
fun ConnectivityScreen(
    viewModel: ConnectivityViewModel,
    closeBottomSheet: () -> Unit
) {
    // Hands viewModel::onStart to StartEffect, so what happens when the screen starts is decided
    // there and in the view model, not in this file.
    StartEffect(viewModel::onStart)
    // Read during composition, so the stateless overload only sees a new state if Compose tracks
    // this read, as it does for a property backed by mutableStateOf.
    val screenState = viewModel.screenState
    // Arguments are positional, and three of them are () -> Unit, so reordering closeBottomSheet,
    // displaySupport and displayLocationInfo would still compile but would wire the wrong buttons.
    ConnectivityScreen(
        screenState,
        closeBottomSheet,
        viewModel::displaySupport,
        viewModel::displayLocationInfo,
        viewModel::onBatteriesReinsertClicked
    )
}

/**
 * Stateless overload used by the view-model overload and by every preview. Every action leaves
 * through a callback parameter or a lambda stored in screenState, so this function holds no state
 * of its own.
 */
@Composable
fun ConnectivityScreen(
    screenState: ConnectivityScreenState,
    closeBottomSheet: () -> Unit,
    displaySupport: () -> Unit,
    displayLocationInfo: () -> Unit,
    onBatteriesReinsertClicked: (String, Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    // The top bar's close icon always calls closeBottomSheet directly, whatever the state. The
    // body is padded by the Scaffold's inner padding first, then by Size.SPACING on the start and
    // end edges only.
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleAppBar(
                title = screenState.asTitle(),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = R.string.closeButtonTitle.asString(),
                    onClick = closeBottomSheet
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .padding(start = Size.SPACING, end = Size.SPACING)
        ) {
            // Retry actions in the error branches come from the state's onRetry, while support
            // buttons all go to displaySupport, and every onScreenTrack is an empty lambda. Both
            // success states call closeBottomSheet during composition, so the call repeats on each
            // recomposition while that state lasts. BluetoothConnected's close button first closes
            // the sheet, then calls screenState.onClose. PressOnFrontButton and PressOnBackButton
            // differ only in image, and the back variant uses one drawable for both themes.
            // ReinsertBatteries does not carry its own retry lambda; it forwards deviceName and
            // isBleToSmartlink to onBatteriesReinsertClicked.
            when (screenState) {
                is ConnectivityScreenState.Loading ->
                    DownloadingBox()
                is ConnectivityScreenState.BluetoothError ->
                    BluetoothErrorScreen(
                        state = screenState.state,
                        onLocationInfoClicked = displayLocationInfo,
                        onScreenTrack = {}
                    )
                is ConnectivityScreenState.UnexpectedError ->
                    UnexpectedError(
                        serialNumber = screenState.serialNumber,
                        onRetry = screenState.onRetry,
                        onScreenTrack = {},
                        onContactSupport = displaySupport
                    )
                is ConnectivityScreenState.NetworkError ->
                    NetworkError(
                        onTryAgain = screenState.onRetry
                    )
                is ConnectivityScreenState.SupportRequired ->
                    SupportRequiredError(
                        onContactSupportClicked = displaySupport,
                        onScreenTrack = {}
                    )
                is ConnectivityScreenState.InstrumentNotFound ->
                    GenericBluetoothError(
                        serialNumber = screenState.serialNumber,
                        onRetry = screenState.onRetry,
                        onScreenTrack = {}
                    )
                is ConnectivityScreenState.InstrumentNotSupported ->
                    InstrumentNotSupported(displaySupport)
                is ConnectivityScreenState.InactiveHub ->
                    InactiveHubScreen(
                        switchToBle = screenState.switchToBle,
                        closeBottomSheet = closeBottomSheet
                    )
                is ConnectivityScreenState.ViewDeviceAsHub ->
                    NoHubScreen(
                        switchToBle = screenState.switchToBle
                    )
                is ConnectivityScreenState.WorkingHub ->
                    WorkingHubScreen(
                        switchToBle = screenState.switchToBle,
                        closeBottomSheet = closeBottomSheet
                    )
                is ConnectivityScreenState.SmartlinkToBleSuccess ->
                    closeBottomSheet()
                is ConnectivityScreenState.SwitchSmartLinkToBle ->
                    SmartlinkConnectivityScreen(
                        switchToBle = screenState.onSwitchToBle,
                        closeBottomSheet = closeBottomSheet
                    )
                is ConnectivityScreenState.PressOnFrontButton ->
                    PressOnButtonScreen(
                        image = ImageHolder(
                            lightResId = R.drawable.ic_press_on_button_light,
                            darkResId = R.drawable.ic_press_on_button_dark
                        ),
                        headline = R.string.deviceOwnershipPressOnButtonHeadline.asString(),
                        body = R.string.deviceOwnershipPressOnButtonBody.asString(),
                        onTryAgain = screenState.onPress
                    )
                is ConnectivityScreenState.PressOnBackButton ->
                    PressOnButtonScreen(
                        image = ImageHolder(
                            lightResId = R.drawable.reset_connectivity_raven,
                            darkResId = R.drawable.reset_connectivity_raven
                        ),
                        headline = R.string.deviceOwnershipPressOnButtonHeadline.asString(),
                        body = R.string.deviceOwnershipPressOnButtonBody.asString(),
                        onTryAgain = screenState.onPress
                    )
                is ConnectivityScreenState.SwitchBleToSmartlink ->
                    BluetoothConnectivityScreen(
                        switchToSmartlink = screenState.onSwitchToSmartlink,
                        closeBottomSheet = closeBottomSheet
                    )
                is ConnectivityScreenState.BluetoothConnected ->
                    BluetoothConnectedInfoScreen(
                        closeBottomSheet = {
                            closeBottomSheet.invoke()
                            screenState.onClose()
                        }
                    )
                is ConnectivityScreenState.BleToSmartlinkSuccess -> closeBottomSheet()
                is ConnectivityScreenState.ReinsertBatteries ->
                    ReinsertBatteriesScreen(
                        onRetry = {
                            onBatteriesReinsertClicked(
                                screenState.deviceName,
                                screenState.isBleToSmartlink
                            )
                        }
                    )
            }
        }
    }
}


/**
 * Maps the state to an optional string resource and resolves it. States with no title, such as
 * Loading or either success state, give null and so an empty title rather than a missing top bar.
 */
@Composable
private fun ConnectivityScreenState.asTitle(): String {
    // Used as an expression with no else branch, so any new state subtype fails to compile until
    // it is given a title here. PressOnBackButton is listed on its own but yields the same
    // resource as the group above it. BluetoothError defers to its nested state's
    // asTitleStringRes.
    val titleId = when (this) {
        is ConnectivityScreenState.Loading,
        is ConnectivityScreenState.BleToSmartlinkSuccess,
        is ConnectivityScreenState.SmartlinkToBleSuccess -> null
        is ConnectivityScreenState.NetworkError,
        is ConnectivityScreenState.UnexpectedError,
        is ConnectivityScreenState.SupportRequired,
        is ConnectivityScreenState.InstrumentNotFound -> R.string.somethingWentWrongHeader
        is ConnectivityScreenState.BluetoothError -> state.asTitleStringRes()
        is ConnectivityScreenState.InstrumentNotSupported -> R.string.instrumentNotSupportedTitle
        is ConnectivityScreenState.SwitchSmartLinkToBle,
        is ConnectivityScreenState.SwitchBleToSmartlink,
        is ConnectivityScreenState.InactiveHub,
        is ConnectivityScreenState.BluetoothConnected,
        is ConnectivityScreenState.ViewDeviceAsHub,
        is ConnectivityScreenState.WorkingHub,
        is ConnectivityScreenState.PressOnFrontButton -> R.string.smartlinkConnectivityTitle

        is ConnectivityScreenState.PressOnBackButton -> R.string.smartlinkConnectivityTitle
        is ConnectivityScreenState.ReinsertBatteries -> R.string.reinsertBatteries
    }
    // A null titleId skips asString through the safe call, and orEmpty turns the null into "". For
    // example, Loading resolves to an empty string.
    return titleId?.asString().orEmpty()
}

/**
 * Renders the UnexpectedError branch; its retry lambda and all callbacks do nothing, so buttons
 * are inert in the preview.
 */
@Preview
@Composable
private fun NoConnectivityScreenUnexpectedErrorPreview() {
    // CymetorTheme is needed so MaterialTheme.colorScheme.secondaryContainer and text styles
    // resolve as they do in the app.
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.UnexpectedError("", { }),
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * Shows the BluetoothError branch with BluetoothDisabled, whose title comes from asTitleStringRes
 * rather than a fixed resource.
 */
@Preview
@Composable
private fun ConnectivityScreenBluetoothDisableErrorPreview() {
    // The location-info link in this state calls displayLocationInfo, which is empty here.
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.BluetoothError(BluetoothErrorState.BluetoothDisabled),
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * InstrumentNotFound is drawn by GenericBluetoothError with serial number "123456" and a no-op
 * retry, under the somethingWentWrongHeader title.
 */
@Preview
@Composable
private fun ConnectivityScreenInstrumentNotFoundPreview() {
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.InstrumentNotFound("123456", {}),
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * Renders the InstrumentNotSupported object state, which takes no arguments and only routes its
 * button to displaySupport.
 */
@Preview
@Composable
private fun ConnectivityScreenInstrumentNotFoundTernPreview() {
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.InstrumentNotSupported,
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * SwitchSmartLinkToBle takes two lambdas, but the screen reads only onSwitchToBle from it.
 */
@Preview
@Composable
private fun ConnectivityScreenSwitchSmartLinkToBlePreview() {
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.SwitchSmartLinkToBle({}, { }),
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * The second constructor argument is given as a trailing lambda; the screen reads
 * onSwitchToSmartlink from this state.
 */
@Preview
@Composable
private fun ConnectivityScreenSwitchBleToSmartLinkPreview() {
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.SwitchBleToSmartlink({}) {},
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * InactiveHub passes its switchToBle lambda and closeBottomSheet to InactiveHubScreen.
 */
@Preview
@Composable
private fun ConnectivityScreenInactiveHubPreview() {
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.InactiveHub({}) { },
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * BluetoothConnected takes only the onClose lambda, which runs after closeBottomSheet when the
 * info screen is closed.
 */
@Preview
@Composable
private fun ConnectivityScreenBluetoothConnectedPreview() {
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.BluetoothConnected { },
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * ViewDeviceAsHub is drawn by NoHubScreen, which receives switchToBle but no close callback.
 */
@Preview
@Composable
private fun ConnectivityScreenNoHubsPreview() {
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.ViewDeviceAsHub({}) { },
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * WorkingHub, like InactiveHub, passes both switchToBle and closeBottomSheet to its screen.
 */
@Preview
@Composable
private fun ConnectivityScreenWorkingHubPreview() {
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.WorkingHub({}) { },
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}

/**
 * Pressing retry here would call onBatteriesReinsertClicked with "Living room" and true. The
 * callback is empty, so nothing happens.
 */
@Preview
@Composable
private fun ConnectivityScreenReinsertBatteriesPreview() {
    CymetorTheme {
        // The title for this state is R.string.reinsertBatteries rather than the shared
        // connectivity title.
        ConnectivityScreen(
            screenState = ConnectivityScreenState.ReinsertBatteries("Living room", true),
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}



/**
 * The front-button variant picks between light and dark drawables, so it can be checked under both
 * themes.
 */
@Preview
@Composable
private fun ConnectivityScreenPressOnFrontButtonPreview() {
    // The headline and body strings are the same as in the back-button preview; only the image
    // differs.
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.PressOnFrontButton { },
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}


/**
 * The back-button variant uses the same drawable for both themes, so it looks the same in light
 * and dark.
 */
@Preview
@Composable
private fun ConnectivityScreenPressOnBackButtonPreview() {
    // Its try-again action is the state's onPress lambda, which is empty in this preview.
    CymetorTheme {
        ConnectivityScreen(
            screenState = ConnectivityScreenState.PressOnBackButton { },
            closeBottomSheet = {},
            displaySupport = {},
            displayLocationInfo = {},
            onBatteriesReinsertClicked = { _, _ -> }
        )
    }
}
