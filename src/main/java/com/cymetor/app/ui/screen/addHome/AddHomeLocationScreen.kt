/*
 * Builds the add-home bottom sheet in Jetpack Compose. The public entry reads the view model's
 * screen state, turns its interaction and operation states into display strings through private
 * extension functions, and passes plain values plus view-model method references to an internal
 * stateless overload. That overload wraps everything in a scaffold with a close action and a
 * snackbar host tied to network connectivity. It then shows either the add form or a home-created
 * view, depending on isHomeAdded. User input flows back only through the callbacks, so the view
 * model stays the single owner of the state shown here.
 */
package com.cymetor.app.ui.screen.addHome

import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.app.ui.component.CymetorPreview
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.screen.homes.component.HomeLocationCard
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.NavigationEffect
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.network.NetworkObserver

/**
 * Stateful entry point that connects the view model to the stateless screen below;
 * dismissBottomSheet is the only hook the caller gives for leaving.
 */
@Composable
fun AddHomeLocationScreen(
    viewModel: AddHomeLocationViewModel,
    dismissBottomSheet: () -> Unit,
) {
    // The view model's onStart is handed to StartEffect rather than called directly in
    // composition, which would repeat it on every recomposition.
    StartEffect { viewModel.onStart() }
    val screenState = viewModel.screenState
    // The sheet is dismissed only through this effect keyed on shouldFinish; the close icon calls
    // viewModel.close instead of dismissBottomSheet.
    NavigationEffect(screenState.shouldFinish) { dismissBottomSheet() }
    // The three error values are derived from one operation state and never overlap. An Error with
    // RfRegionChanged and no country name fills only locationRegionViolationError, and one with a
    // country name fills only locationRegionViolationName. InvalidLocationName fills none of them,
    // and any other error fills only errorText.
    AddHomeLocationScreen(
        homeName = screenState.homeName,
        locationName = screenState.locationName,
        buttonText = screenState.interactionState.buttonText(),
        isNameLoading = screenState.isHomeNameLoading,
        isLocationLoading = screenState.isHomeLocationLoading,
        isLocationNotFound = screenState.isLocationNotFound,
        isHomeAdded = screenState.isHomeAdded,
        errorText = screenState.operationState.errorTextOrNull(),
        locationRegionViolationError = screenState.operationState.locationUpdateRegionViolation(),
        locationRegionViolationName = screenState.operationState.locationUpdateRegionViolationName(),
        suggestions = screenState.suggestions,
        onLocationValueChange = viewModel::onLocationNameAdded,
        onNameValueChange = viewModel::onHomeNameAdded,
        onSuggestion = viewModel::onSelectSuggestion,
        onSave = viewModel::onSaveClicked,
        close = viewModel::close,
        isSaveButtonEnabled = screenState.isAddHomeEnabled,
        observer = viewModel.networkObserver
    )
}

/**
 * Stateless overload that takes only plain values and lambdas, so previews can render it with a
 * MockNetworkObserver and no view model.
 */
@Composable
internal fun AddHomeLocationScreen(
    homeName: String,
    locationName: String,
    buttonText: String,
    isNameLoading: Boolean,
    isLocationLoading: Boolean,
    isLocationNotFound: Boolean,
    isHomeAdded: Boolean,
    errorText: String?,
    locationRegionViolationError: String?,
    locationRegionViolationName: String?,
    suggestions: List<Pair<String, String>>,
    onLocationValueChange: (String) -> Unit,
    onNameValueChange: (String) -> Unit,
    onSuggestion: (String, String) -> Unit,
    isSaveButtonEnabled: Boolean,
    onSave: () -> Unit,
    close: () -> Unit,
    observer: NetworkObserver
) {
    // The scope and snackbar state are remembered so the same instances survive recomposition; the
    // presenter launches its snackbars in this scope.
    val coroutineScope = rememberCoroutineScope()
    val snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) }
    val snackbarPresenter = rememberSnackbarPresenter(
        snackbarHostState = snackbarDataState.hostState,
        scope = coroutineScope,
    )
    // The connectivity check gets the same snackbar state that the scaffold's host renders, so its
    // messages appear in this screen's snackbar slot.
    CheckInternetConnectionError(observer, snackbarDataState, snackbarPresenter)
    Scaffold(
        topBar = {
            TitleAppBar(
                title = R.string.addHomeTitle.asString(),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = R.string.closeButtonTitle.asString(),
                    onClick = close
                )
            )
        },
        snackbarHost = { SnackbarHostDataState(snackbarDataState) },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) { scaffoldPadding ->
        Box(
            modifier = Modifier.padding(scaffoldPadding),
            contentAlignment = Alignment.TopStart
        ) {
            // Once the home is added, the form and all its callbacks leave the tree, and only the
            // entered name is shown.
            if (isHomeAdded) {
                HomeCreated(homeName = homeName)
            } else {
                AddHomeLocation(
                    homeName = homeName,
                    errorText = errorText,
                    locationRegionError = locationRegionViolationError,
                    locationRegionViolationCountry = locationRegionViolationName,
                    buttonText = buttonText,
                    onNameValueChange = onNameValueChange,
                    isNameLoading = isNameLoading,
                    locationValue = locationName,
                    isLocationLoading = isLocationLoading,
                    isLocationNotFound = isLocationNotFound,
                    isSaveButtonEnabled = isSaveButtonEnabled,
                    onLocationValueChange = onLocationValueChange,
                    suggestions = suggestions,
                    onSuggestion = onSuggestion,
                    onSave = onSave,
                )
            }
        }
    }
}

/**
 * The add form: the name and location card with the location-required help under it, then the
 * save button with any error text below it. A tap on free space clears focus.
 */
@Composable
private fun AddHomeLocation(
    homeName: String,
    errorText: String?,
    locationRegionError: String?,
    locationRegionViolationCountry: String?,
    buttonText: String,
    onNameValueChange: (String) -> Unit,
    isNameLoading: Boolean,
    locationValue: String,
    isLocationLoading: Boolean,
    isLocationNotFound: Boolean,
    isSaveButtonEnabled: Boolean,
    onLocationValueChange: (String) -> Unit,
    suggestions: List<Pair<String, String>>,
    onSuggestion: (String, String) -> Unit,
    onSave: () -> Unit,
) {
    // The focus requester is remembered across recompositions and handed to the card together with
    // the focus manager.
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .padding(top = Size.SPACING)
            .pointerInput(Unit) {
                // pointerInput is keyed on Unit, so the tap detector is installed once and keeps
                // the focus manager captured at that time.
                detectTapGestures(onTap = { focusManager.clearFocus() })
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) lets the card take the remaining height, which pushes the button column to
        // the bottom of the sheet.
        Box(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Size.DOUBLE_SPACING)
        ) {
            // newHomeName is fixed to null and shouldAddHome to true for this add flow; region
            // errors are shown inside the card, not in the error text below.
            HomeLocationCard(
                newHomeName = null,
                homeName = homeName,
                focusRequester = focusRequester,
                focusManager = focusManager,
                onNameValueChange = onNameValueChange,
                isNameLoading = isNameLoading,
                locationName = locationValue,
                locationRegionViolationError = locationRegionError,
                locationRegionViolationName = locationRegionViolationCountry,
                isLocationNotFound = isLocationNotFound,
                isLocationLoading = isLocationLoading,
                onLocationValueChange = onLocationValueChange,
                suggestions = suggestions,
                onSuggestion = onSuggestion,
                shouldAddHome = true,
            )
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.DOUBLE_SPACING),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The button's label follows the interaction state, and it stays disabled until the
            // view model's isAddHomeEnabled is true.
            SimpleRoundedButton(
                text = buttonText,
                onClick = onSave,
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK,
                enabled = isSaveButtonEnabled
            )
            // Only generic operation errors reach this text, because the region-change and
            // invalid-location cases map to null in errorTextOrNull.
            if (errorText != null) {
                Text(
                    text = errorText,
                    modifier = Modifier.padding(top = Size.SPACING),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/**
 * Save maps to the add-home title and TryAgain to the retry title. The when has no else branch, so
 * a new UpdateInteractionState subtype must be mapped here before this compiles.
 */
@Composable
private fun UpdateInteractionState.buttonText(): String {
    return when (this) {
        is UpdateInteractionState.Save -> R.string.addHomeButtonTitle
        is UpdateInteractionState.TryAgain -> R.string.tryAgainButtonTitle
    }.asString()
}

/**
 * This returns generic error text only for an Error state whose cause is neither RfRegionChanged
 * nor InvalidLocationName. For example, any other OperationError gives homeLocationGenericError,
 * and non-error states give null.
 */
@Composable
private fun OperationState.errorTextOrNull(): String? {
    val textId = when (this) {
        is OperationState.Error ->
            when (error) {
                is OperationError.RfRegionChanged,
                is OperationError.InvalidLocationName -> null
                else -> R.string.homeLocationGenericError
            }
        else -> null
    }
    // The resource is resolved only when an id was chosen, so no-error cases return null without a
    // lookup.
    return textId?.asString()
}

/**
 * This message is for a region change where the error carries no country name; it pairs with the
 * named variant below so exactly one of them can be non-null.
 */
@Composable
private fun OperationState.locationUpdateRegionViolation(): String? =
    if (this is OperationState.Error && error is OperationError.RfRegionChanged && error.countryName == null) {
        R.string.locationUpdateRegionViolation.asString()
    } else null

/**
 * When the region-change error has a country name, that name is formatted into the wrong-region
 * message; otherwise the result is null.
 */
@Composable
private fun OperationState.locationUpdateRegionViolationName(): String? =
    if (this is OperationState.Error && error is OperationError.RfRegionChanged && error.countryName != null) {
        R.string.setHomeLocationWrongRegionError.asString(
            error.countryName!!
        )
    } else null

/**
 * Preview of the plain form with one suggestion, no loading, and no errors.
 */
@CymetorPreview
@Composable
private fun AddHomeLocationScreenPreview() {
    CymetorTheme {
        AddHomeLocationScreen(
            suggestions = listOf("Stockholm" to "stockholmId"),
            homeName = "Home",
            locationName = "Stockholm",
            buttonText = "Save",
            isNameLoading = false,
            isLocationLoading = false,
            isLocationNotFound = false,
            isHomeAdded = false,
            errorText = null,
            onLocationValueChange = {},
            onNameValueChange = {},
            onSuggestion = { _, _ -> },
            isSaveButtonEnabled = true,
            onSave = {},
            close = {},
            observer = MockNetworkObserver(),
            locationRegionViolationError = null,
            locationRegionViolationName = null
        )
    }
}

/**
 * Same form as the first preview, but with a literal errorText, so the error line under the save
 * button is rendered.
 */
@CymetorPreview
@Composable
private fun AddHomeScreenErrorPreview() {
    CymetorTheme {
        AddHomeLocationScreen(
            suggestions = listOf("Stockholm" to "stockholmId"),
            homeName = "Home",
            locationName = "Stockholm",
            buttonText = "Save",
            isNameLoading = false,
            isLocationLoading = false,
            isLocationNotFound = false,
            isHomeAdded = false,
            errorText = "Error",
            onLocationValueChange = {},
            onNameValueChange = {},
            onSuggestion = { _, _ -> },
            isSaveButtonEnabled = true,
            onSave = {},
            close = {},
            observer = MockNetworkObserver(),
            locationRegionViolationError = null,
            locationRegionViolationName = null
        )
    }
}
