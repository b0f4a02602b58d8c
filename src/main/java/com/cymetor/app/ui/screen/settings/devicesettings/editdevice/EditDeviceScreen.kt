/*
 * Shows a bottom-sheet editor for renaming a device and reports the save outcome through a
 * snackbar. The public entry point gives the view model the sheet-closing callback, then passes
 * the view model's screen state, network observer and update function to a stateless overload,
 * which the previews also call directly. That overload picks its content from the device load
 * state: error content, a loading box, or the name editor. Once the device has loaded, it also
 * presents a snackbar that matches the save state. The editor keeps the typed name in local state
 * and only hands it to the save callback when Save is pressed.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.editdevice

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.ui.component.Action
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.Leading
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TextFieldCard
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.noRippleClickable
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.state.ErrorState
import com.cymetor.app.ui.state.SnackbarState
import com.cymetor.app.ui.state.asSnackbarState
import com.cymetor.app.ui.util.SnackbarPresenter
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.name
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.ui.screen.editDevice.isValidDeviceName

/**
 * Multiplies Size.SPACING for the space above the text field and below the Save button, so both
 * gaps are five spacing units.
 */
private const val SPACE_SCALE_FACTOR = 5

@Composable
fun EditDeviceScreen(viewModel: EditDeviceViewModel, closeBottomSheet: () -> Unit) {
    // Runs on every recomposition, so the view model always holds the most recently supplied close
    // callback.
    viewModel.closeBottomSheet = closeBottomSheet
    val screenState = viewModel.screenState
    val networkObserver = viewModel.networkObserver
    // Passing updateDevice as the save handler keeps the inner overload free of the view model,
    // which lets the previews drive it with plain state objects.
    EditDeviceScreen(
        screenState,
        networkObserver,
        closeBottomSheet,
        viewModel::updateDevice
    )
}

@Composable
private fun EditDeviceScreen(
    screenState: EditDeviceScreenState,
    networkObserver: NetworkObserver,
    closeBottomSheet: () -> Unit,
    onSaveClicked: (newName: String) -> Unit
) {

    val coroutineScope = rememberCoroutineScope()
    // One SnackbarDataState survives recompositions, and the snackbar host below renders from it;
    // the save-state branches change its subHeading, action and leading fields just before each
    // present call.
    val snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) }
    val snackbarPresenter = rememberSnackbarPresenter(snackbarDataState.hostState, coroutineScope)

    // Gets the same data state and presenter as the save messages, so connectivity and save
    // messages share one snackbar host.
    CheckInternetConnectionError(networkObserver, snackbarDataState, snackbarPresenter)

    // The title is filled in only once the device has loaded; while loading or after a load error
    // the app bar shows an empty string.
    val title = when (screenState.device) {
        is AsyncOperationState.Success -> asString(resId = R.string.addDeviceEditSelectedDeviceTitle)
        else -> ""
    }

    Scaffold(
        topBar = {
            TitleAppBar(
                title = title,
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(resId = R.string.closeButtonTitle),
                    onClick = closeBottomSheet
                )
            )
        },
        snackbarHost = { SnackbarHostDataState(snackbarHost = snackbarDataState) },
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    ) { paddingValues ->
        Box(modifier = Modifier.padding(paddingValues = paddingValues)) {
            when (screenState.device) {
                // A failed device load shows the network-specific error view when the state flags
                // a network problem, and the generic error view otherwise.
                AsyncOperationState.Error -> {
                    if (screenState.shouldShowNetworkError) NetworkError {}
                    else GenericError()
                }

                AsyncOperationState.InProgress -> {
                    DownloadingDevice()
                }

                is AsyncOperationState.Success -> {
                    // Plain remember with no keys reads the device name only the first time this
                    // branch composes. Later recompositions keep the user's edits rather than
                    // resetting them, but the field starts again from the device name if the
                    // branch leaves composition and comes back.
                    val deviceName = remember {
                        mutableStateOf(screenState.device.data.name)
                    }
                    // While a save is in progress, enabled is false, which locks both the text
                    // field and the Save button.
                    EditDevice(
                        deviceName = deviceName.value,
                        onDeviceNameChanged = { newName ->
                            deviceName.value = newName
                        },
                        onSave = onSaveClicked,
                        enabled = screenState.saveState != AsyncOperationState.InProgress,
                        deviceType = screenState.device.data.type,
                    )
                    // A null saveState means no save has been attempted yet, so no snackbar is
                    // shown.
                    when (screenState.saveState) {
                        AsyncOperationState.InProgress -> {
                            // The fields are set before presenting so the message shows a loading
                            // indicator with no action or sub-heading left over from an earlier
                            // error.
                            with(snackbarDataState) {
                                subHeading = null
                                action = null
                                leading = Leading.Loading
                            }
                            // Indefinite duration keeps the wait message on screen until it is
                            // dismissed or replaced.
                            ShowOperationStateSnackbar(snackbarPresenter, R.string.pleaseWait)
                        }

                        AsyncOperationState.Error -> {
                            // Configures the error snackbar with a refresh action, an attention
                            // icon and the generic error description as its sub-heading.
                            with(snackbarDataState) {
                                action = Action.VectorIcon(R.drawable.ic_refresh)
                                leading = Leading.VectorIcon(R.drawable.ic_attention)
                                subHeading = asString(R.string.errorGenericDescription)
                            }
                            // Passes the name currently in the field, so a retry resends what the
                            // user typed. The timestamp is read on every recomposition in this
                            // state, so each pass hands genericError a new time.
                            ShowErrorSnackbar(
                                snackbarPresenter,
                                onSaveClicked,
                                deviceName.value,
                                System.currentTimeMillis(),
                            )
                        }

                        is AsyncOperationState.Success -> {
                            // Clears the loading icon, action and sub-heading left from earlier
                            // states, so the success message appears plain.
                            with(snackbarDataState) {
                                leading = null
                                action = null
                                subHeading = null
                            }
                            ShowOperationStateSnackbar(snackbarPresenter, R.string.deviceNameUpdated)
                        }

                        null -> Unit
                    }
                }
            }
        }
    }
}

@Composable
private fun ShowOperationStateSnackbar(snackbarPresenter: SnackbarPresenter, messageRes: Int) {
    // Called straight from a composable body, so every recomposition that reaches this call runs
    // present again with the same state.
    snackbarPresenter.present(
        SnackbarState.Informative(
            text = asString(messageRes),
            duration = SnackbarDuration.Indefinite
        )
    )
}

@Composable
private fun ShowErrorSnackbar(
    snackbarPresenter: SnackbarPresenter,
    onSave: (newName: String) -> Unit,
    deviceName: String,
    timeAddedNow: Long? = null,
) {
    // The retry lambda captures deviceName as it was at this composition and calls onSave with it.
    // triggeredTime stays null unless the caller passes a time.
    val errorState = ErrorState.genericError(
        onRetryClick = { onSave(deviceName) },
        triggeredTime = timeAddedNow
    )
    // asSnackbarState turns the generic error into the state that the presenter displays.
    snackbarPresenter.present(errorState.asSnackbarState())
}

@Composable
private fun DownloadingDevice() {
    // Loading placeholder shown while the device itself is being fetched.
    DownloadingBox()
}

@Composable
private fun EditDevice(
    deviceName: String,
    onDeviceNameChanged: (newName: String) -> Unit,
    onSave: (newName: String) -> Unit,
    enabled: Boolean,
    deviceType: DeviceType,
) {
    // The focus manager is used both when tapping outside the field and after Save, to drop focus
    // and hide the keyboard.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            // Tapping outside the text field dismisses the keyboard
            .pointerInput(Unit) {
                // Because the key is Unit, the tap detector is installed once and keeps the focus
                // manager captured at first composition.
                detectTapGestures {
                    focusManager.clearFocus()
                }
            }
    ) {
        // weight(1f) lets this box take the Column's spare height, which pushes the button box to
        // the bottom of the sheet.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(top = Size.SPACING * SPACE_SCALE_FACTOR)
        ) {
            // A controlled field: its value comes from the caller, and every edit goes back
            // through onDeviceNameChanged into the remembered state.
            TextFieldCard(
                value = deviceName,
                placeholder = asString(R.string.deviceNamePlaceholder),
                onValueChange = onDeviceNameChanged,
                labelText = asString(R.string.deviceNameLabel),
                enabled = enabled,
                singleLine = true,
                leadingIcon = {
                    Image(
                        imageVector = ImageVector.vectorResource(id = deviceType.asAddDeviceIcon()),
                        contentDescription = null,
                        modifier = Modifier.padding(
                            start = Size.DOUBLE_SPACING,
                            end = Size.DOUBLE_SPACING
                        ),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint),
                    )
                },
                trailingIcon = {
                    androidx.compose.animation.AnimatedVisibility(
                        visible = deviceName.isNotEmpty(),
                        enter = fadeIn(),
                        exit = fadeOut()
                    ) {
                        // The clear icon only appears while the name is non-empty. Tapping it
                        // sends an empty string through the same change callback, which hides the
                        // icon again; the Save button is re-checked against isValidDeviceName.
                        Image(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_clear_search),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(CymetorColors.OSLO_GREY),
                            modifier = Modifier.noRippleClickable { onDeviceNameChanged("") }
                        )
                    }
                }
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.SPACING * SPACE_SCALE_FACTOR),
            contentAlignment = Alignment.Center
        ) {
            // Save needs both no save in progress and a name that passes isValidDeviceName. On
            // click it sends the current text first, then clears focus.
            SimpleRoundedButton(
                text = asString(resId = R.string.saveButtonTitle),
                onClick = {
                    onSave(deviceName)
                    focusManager.clearFocus()
                },
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK,
                enabled = enabled && isValidDeviceName(deviceName),
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun EditDeviceScreenPreview() {
    // A loaded device with no save attempt, so only the editor is shown.
    val screenState = EditDeviceScreenState(device = AsyncOperationState.Success(mockDevice()))
    val networkObserver = MockNetworkObserver()
    EditDeviceScreen(
        screenState = screenState,
        networkObserver = networkObserver,
        closeBottomSheet = noOpFunction(),
        onSaveClicked = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun EditDeviceProgressPreview() {
    // Only saveState is set, so the device keeps EditDeviceScreenState's default, and the device
    // state decides what content the preview shows.
    val screenState = EditDeviceScreenState(saveState = AsyncOperationState.InProgress)
    val networkObserver = MockNetworkObserver()
    EditDeviceScreen(
        screenState = screenState,
        networkObserver = networkObserver,
        closeBottomSheet = noOpFunction(),
        onSaveClicked = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun EditDeviceScreenErrorPreview() {
    // A failed device load, so the error content is shown and no editor or save snackbar appears.
    val screenState = EditDeviceScreenState(device = AsyncOperationState.Error)
    val networkObserver = MockNetworkObserver()
    EditDeviceScreen(
        screenState = screenState,
        networkObserver = networkObserver,
        closeBottomSheet = noOpFunction(),
        onSaveClicked = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun UpdateDeviceNameFailedPreview() {
    // A loaded device plus a failed save, so the editor appears with the error snackbar and its
    // retry action.
    val screenState = EditDeviceScreenState(saveState = AsyncOperationState.Error, device = AsyncOperationState.Success(mockDevice()))
    val networkObserver = MockNetworkObserver()
    EditDeviceScreen(
        screenState = screenState,
        networkObserver = networkObserver,
        closeBottomSheet = noOpFunction(),
        onSaveClicked = {}
    )
}

@Preview(showBackground = true)
@Composable
private fun UpdateDeviceInProgressPreview() {
    // A loaded device with a save in progress, so the field and button are disabled and the wait
    // snackbar shows.
    val screenState = EditDeviceScreenState(device = AsyncOperationState.Success(mockDevice()), saveState = AsyncOperationState.InProgress)
    val networkObserver = MockNetworkObserver()
    EditDeviceScreen(
        screenState = screenState,
        networkObserver = networkObserver,
        closeBottomSheet = noOpFunction(),
        onSaveClicked = {}
    )
}

/**
 * A fixed device for the previews. Its type picks the leading icon through asAddDeviceIcon, and
 * the editor starts from its name.
 */
private fun mockDevice() = Device(
    id = DeviceId.fromSerialNumber("2960000000"),
    type = DeviceType.VIEW_PLUS,
    home = Home("1234", "Location"),
    roomName = "Room",
    measurementStarted = null,
    isSetupNecessary = false,
    connectivityMode = ConnectivityMode.WIFI
)
