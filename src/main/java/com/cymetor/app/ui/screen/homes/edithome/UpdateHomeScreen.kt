/*
 * Renders the screen for editing an existing home. The stateful overload reads the view model's
 * screen state, turns it into display strings and flags, and passes them, with view-model method
 * references, to a stateless overload. The stateless overload shows a deleted view, an updated
 * view or the editing form, checked in that order. Operation errors are split three ways: a region
 * change with no country name, a region change with a country name, and any other error, which
 * shows a generic message under the save button. The router is assigned on each composition,
 * before the start effect is declared.
 */
package com.cymetor.app.ui.screen.homes.edithome

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.AlertDialog
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.homes.component.HomeLocationCard
import com.cymetor.app.ui.util.compose.NavigationEffect
import com.cymetor.app.ui.util.compose.StartEffect

/**
 * Stateful entry point that links the view model to the stateless overload below; every value is
 * read from screenState again on each recomposition.
 */
@Composable
fun UpdateHomeScreen(viewModel: UpdateHomeViewModel, moveBack: () -> Unit, router: Router) {
    // Assigned on every recomposition, so the view model always holds the router most recently
    // passed to this composable.
    viewModel.router = router
    StartEffect {
        viewModel.onStart()
    }
    val screenState = viewModel.screenState
    // Exit is driven by state: moveBack is handed to NavigationEffect together with the
    // shouldFinish flag, not called directly from any click handler.
    NavigationEffect(shouldNavigate = screenState.shouldFinish, navigationAction = { moveBack() })

    val homeName = screenState.homeName
    val newHomeName = screenState.newHomeName
    val locationName = screenState.locationName
    val canBeDeleted = screenState.canBeDeleted
    val isNameLoading = screenState.isHomeNameLoading()
    val isLocationLoading = screenState.isHomeLocationLoading()
    val isHomeDeleted = screenState.isHomeDeleted()
    val isHomeUpdated = screenState.isHomeUpdated()
    val isLocationNotEmpty = screenState.isLocationNotEmpty()
    val isLocationNotFound = screenState.isLocationNotFound
    // These three helpers split one operationState: a RegionChange error with a null countryName
    // fills only the violation text, one with a country name fills only the violation name, and
    // any other Error fills only errorText.
    val errorText = errorTextOrNull(screenState.operationState)
    val locationUpdateRegionViolation = locationUpdateRegionViolation(screenState.operationState)
    val locationUpdateRegionViolationName = locationUpdateRegionViolationName(screenState.operationState)
    val suggestions = screenState.suggestions
    val isSaveButtonEnabled = screenState.isUpdatedEnabled()
    // The label depends only on interactionState, so Save or TryAgain is chosen by the view model,
    // not by this screen.
    val buttonText = buttonText(screenState.interactionState)

    // Only view-model method references cross into the stateless overload, which lets the preview
    // call it with plain lambdas.
    UpdateHomeScreen(
        homeName = homeName,
        newHomeName = newHomeName,
        locationName = locationName,
        buttonText = buttonText,
        canBeDeleted = canBeDeleted,
        isNameLoading = isNameLoading,
        isLocationLoading = isLocationLoading,
        isLocationNotFound = isLocationNotFound,
        isHomeDeleted = isHomeDeleted,
        isHomeUpdated = isHomeUpdated,
        isLocationNotEmpty = isLocationNotEmpty,
        errorText = errorText,
        locationRegionViolationError = locationUpdateRegionViolation,
        locationRegionViolationName = locationUpdateRegionViolationName,
        suggestions = suggestions,
        onLocationValueChange = viewModel::onLocationNameChanged,
        onNameValueChange = viewModel::onHomeNameChanged,
        onSuggestion = viewModel::onSelectSuggestion,
        isSaveButtonEnabled = isSaveButtonEnabled,
        deleteHome = viewModel::onDeleteConfirmed,
        onSave = viewModel::onSaveClicked,
        close = viewModel::close,
    )
}

/**
 * Stateless screen: a top bar titled with the current home name, with a close icon that calls
 * close, above a body chosen from the flags.
 */
@Composable
fun UpdateHomeScreen(
    homeName: String,
    newHomeName: String?, // New home name
    locationName: String,  // Location search name
    buttonText: String,
    canBeDeleted: Boolean,
    isNameLoading: Boolean,
    isLocationLoading: Boolean,
    isLocationNotFound: Boolean,
    isHomeDeleted: Boolean,
    isHomeUpdated: Boolean,
    isLocationNotEmpty: Boolean,
    errorText: String?, // Error operation
    locationRegionViolationError: String?,
    locationRegionViolationName: String?,
    suggestions: List<Pair<String, String>>, // List of suggestions
    onLocationValueChange: (String) -> Unit, // Update location name
    onNameValueChange: (String) -> Unit, // Update home name
    onSuggestion: (String, String) -> Unit, // Select suggestion
    isSaveButtonEnabled: Boolean, // Is button update enabled
    deleteHome: () -> Unit,
    onSave: () -> Unit,
    close: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleAppBar(
                title = homeName,
                action = TitleAppBarAction.IconAction(
                    R.drawable.ic_close,
                    R.string.closeButtonTitle.asString(),
                    close,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) { scaffoldPadding ->
        Box(
            modifier = Modifier.padding(scaffoldPadding)
        ) {
            // Order decides ties: if isHomeDeleted and isHomeUpdated are both true, the deleted
            // view is shown.
            when {
                isHomeDeleted -> HomeDeleted2(homeName)
                // Falls back to the original name when no new name was entered; for example,
                // newHomeName null and homeName "Palace" shows "Palace".
                isHomeUpdated -> HomeUpdated(homeName = newHomeName ?: homeName)
                else -> {
                    // Editing form, shown only while the home is neither deleted nor updated.
                    UpdateHomeContent(
                        newHomeName = newHomeName,
                        homeName = homeName,
                        errorText = errorText,
                        canBeDeleted = canBeDeleted,
                        isLocationNotEmpty = isLocationNotEmpty,
                        isLocationNotFound = isLocationNotFound,
                        onNameValueChange = onNameValueChange,
                        isNameLoading = isNameLoading,
                        locationName = locationName,
                        locationUpdateRegionViolation = locationRegionViolationError,
                        locationUpdateRegionViolationName = locationRegionViolationName,
                        isLocationLoading = isLocationLoading,
                        buttonText = buttonText,
                        isSaveButtonEnabled = isSaveButtonEnabled,
                        onSave = onSave,
                        onLocationValueChange = onLocationValueChange,
                        suggestions = suggestions,
                        onSuggestion = onSuggestion,
                        deleteHome = deleteHome,
                    )
                }
            }
        }
    }
}

/**
 * Editing form: the home and location card fills the free height, and the delete link, the dialogs
 * and the save button sit below it.
 */
@Composable
private fun UpdateHomeContent(
    newHomeName: String?,
    homeName: String,
    errorText: String?,
    canBeDeleted: Boolean,
    isLocationNotEmpty: Boolean,
    isLocationNotFound: Boolean,
    onNameValueChange: (String) -> Unit,
    isNameLoading: Boolean,
    locationName: String,
    locationUpdateRegionViolation: String?,
    locationUpdateRegionViolationName: String?,
    isLocationLoading: Boolean,
    buttonText: String,
    isSaveButtonEnabled: Boolean,
    onSave: () -> Unit,
    onLocationValueChange: (String) -> Unit,
    suggestions: List<Pair<String, String>>,
    onSuggestion: (String, String) -> Unit,
    deleteHome: () -> Unit,
) {
    // Remembered so the card gets the same FocusRequester across recompositions.
    val nameRequester = remember { FocusRequester() }
    val regionFocusManager = LocalFocusManager.current
    // Keyed on errorText and locationUpdateRegionViolation, so the flag resets whenever either
    // changes. Its initial value is true only when those two and the violation name are all
    // non-null; otherwise the dialog stays hidden until the delete link sets the flag.
    var showDeleteAlertDialog by remember(errorText, locationUpdateRegionViolation) {
        mutableStateOf(
            errorText != null && locationUpdateRegionViolation != null && locationUpdateRegionViolationName != null
        )
    }
    // Keyed on isLocationNotEmpty, so the flag resets whenever that value changes. After a local
    // dismissal, a later change back to true reopens the dialog.
    var showHomeNotEmptyDialog by remember(isLocationNotEmpty) {
        mutableStateOf(isLocationNotEmpty)
    }

    Column(
        modifier = Modifier
            .padding(top = Size.SPACING)
            .pointerInput(Unit) {
                // A tap anywhere on the form that no child consumes clears focus from the card's
                // fields.
                detectTapGestures(
                    onTap = { regionFocusManager.clearFocus() }
                )
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // weight(1f) gives the card all height left over, which pushes the delete link and the
        // save button to the bottom.
        Box(modifier = Modifier
            .weight(1f)
            .padding(horizontal = Size.DOUBLE_SPACING)
        ) {
            HomeLocationCard(
                newHomeName = newHomeName,
                homeName = homeName,
                focusRequester = nameRequester,
                focusManager = regionFocusManager,
                onNameValueChange = onNameValueChange,
                isNameLoading = isNameLoading,
                locationName = locationName,
                locationRegionViolationError = locationUpdateRegionViolation,
                locationRegionViolationName = locationUpdateRegionViolationName,
                isLocationNotFound = isLocationNotFound,
                isLocationLoading = isLocationLoading,
                onLocationValueChange = onLocationValueChange,
                suggestions = suggestions,
                onSuggestion = onSuggestion,
            )
        }

        // The link only opens the confirmation dialog; nothing is deleted until the dialog is
        // confirmed.
        if (canBeDeleted) DeleteHomeText(onClick = { showDeleteAlertDialog = true })

        // Confirm calls deleteHome directly; only the dismiss callback resets the flag here.
        if (showDeleteAlertDialog) AlertDialog(deleteHome, { showDeleteAlertDialog = false }) // Delete home alert dialog

        // Both buttons just hide this dialog locally and tell the view model nothing.
        if (showHomeNotEmptyDialog) {
            HomeNotEmptyDialog(
                onConfirm = { showHomeNotEmptyDialog = false },
                onDismiss = { showHomeNotEmptyDialog = false },
            )
        }

        // Save button; its enabled state and label come entirely from the caller.
        EditHomeButton(
            errorText = errorText,
            buttonText = buttonText,
            isEnabled = isSaveButtonEnabled,
            onClick = onSave,
        )
    }
}

/**
 * Save button with an optional error line beneath it.
 */
@Composable
private fun EditHomeButton(
    errorText: String?,
    buttonText: String,
    isEnabled: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.DOUBLE_SPACING),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SimpleRoundedButton(
            text = buttonText,
            onClick = onClick,
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
            enabled = isEnabled
        )
        // The error line appears only for a non-null errorText, so region-change errors never show
        // here; those are passed to the card instead.
        if (errorText != null) {
            // The Spacer's top padding adds to the Text's own top padding, which doubles the gap
            // above the message.
            Spacer(modifier = Modifier.padding(top = Size.SPACING))
            Text(
                text = errorText,
                modifier = Modifier
                    .padding(top = Size.SPACING),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * Confirmation view after an update. It reuses the add-home success title, and only the subtitle
 * is specific to editing.
 */
@Composable
private fun HomeUpdated(homeName: String) {
    Column(
        modifier = Modifier
            .padding(vertical = Size.DOUBLE_SPACING)
            .fillMaxSize(),
    ) {
        Spacer(modifier = Modifier.padding(top = Size.TRIPLE_SPACING))
        Text(
            text = R.string.addHomeSuccessTitle.asString(),
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onPrimary,
        )

        Text(
            text = R.string.editHomeSuccessSubtitle.asString(homeName),
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

/**
 * Returns the generic region message only for an Error whose error is a RegionChange with a null
 * countryName; a RegionChange naming a country, any other error, and any non-error state all give
 * null.
 */
@Composable
private fun locationUpdateRegionViolation(state: OperationState): String? {
    return when (state) {
        is OperationState.Error -> when (val error = state.error) {
            is OperationError.RegionChange -> when (error.countryName) {
                null -> R.string.locationUpdateRegionViolation.asString()
                else -> null
            }

            else -> null
        }

        else -> null
    }
}

/**
 * Complements the previous helper: a RegionChange with a country name gives the wrong-region
 * message formatted with that name, and every other case gives null.
 */
@Composable
private fun locationUpdateRegionViolationName(state: OperationState): String? {
    return when (state) {
        is OperationState.Error -> when (val error = state.error) {
            is OperationError.RegionChange -> when (error.countryName) {
                null -> null
                else -> R.string.setHomeLocationWrongRegionError.asString(error.countryName)
            }

            else -> null
        }

        else -> null
    }
}

/**
 * Generic error text for any Error state except RegionChange, so a region problem is never
 * reported twice; every non-error state gives null.
 */
@Composable
private fun errorTextOrNull(operationState: OperationState): String? {
    return when {
        operationState is OperationState.Error && operationState.error !is OperationError.RegionChange ->
            R.string.homeLocationGenericError.asString()

        else -> null
    }
}

/**
 * Centered underlined link that starts deletion; the screen composes it only when the home can be
 * deleted.
 */
@Composable
private fun DeleteHomeText(onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        TextButton(
            onClick = onClick,
            modifier = Modifier.padding(bottom = Size.TRIPLE_SPACING),
        ) {
            // The text colour is chosen from the system dark-theme setting, not from
            // MaterialTheme, so it does not follow an in-app theme override.
            Text(
                text = R.string.removeHomeBody.asString(),
                textDecoration = TextDecoration.Underline,
                color = if (isSystemInDarkTheme()) CymetorColors.MELON else CymetorColors.GREY_NEVADA,
            )
        }
    }
}

/**
 * Confirmation view after deletion. It uses the same title as the updated view, with a
 * delete-specific subtitle naming the home.
 */
@Composable
private fun HomeDeleted2(homeName: String) {
    Column(
        modifier = Modifier
            .padding(vertical = Size.DOUBLE_SPACING)
            .fillMaxSize(),
    ) {
        Spacer(modifier = Modifier.padding(top = Size.TRIPLE_SPACING))
        Text(
            text = R.string.addHomeSuccessTitle.asString(),
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onPrimary,
        )

        Text(
            text = R.string.deleteHomeSuccessSubtitle.asString(homeName), // Delete success message
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
            color = MaterialTheme.colorScheme.onPrimary,
        )
    }
}

/**
 * Delete confirmation. The named arguments inside do not match this function's two parameters, so
 * the call resolves to the imported component overload and not to itself.
 */
@Composable
private fun AlertDialog(deleteHome : () -> Unit, dismiss : () -> Unit) {
    // Confirm and dismiss buttons get different backgrounds: the theme error colour for confirm
    // and the app's selected colour for dismiss, both with white text.
    AlertDialog(
        title = R.string.deleteHomeTitle.asString(),
        message = R.string.deleteHomeAlertMessage.asString(),
        confirmText = R.string.deleteHomeTitle.asString(),
        onDismiss = dismiss,
        onConfirmClicked = deleteHome,
        dismissText = R.string.cancelButtonTitle.asString(),
        dismissButtonContentColor = Color.White,
        confirmButtonBackgroundColor = MaterialTheme.colorScheme.error,
        confirmButtonContentColor = Color.White,
        dismissButtonBackgroundColor = CymetorColors.APP_SELECTED,
    )
}

/**
 * Informational dialog shown when the home cannot be deleted. It passes no dismissText, so only
 * the confirm label is set here.
 */
@Composable
private fun HomeNotEmptyDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    return AlertDialog(
        title = R.string.couldNotDeleteHomeTitle.asString(),
        message = R.string.couldNotDeleteHomeMessage.asString(),
        confirmText = R.string.couldNotDeleteHomeConfirmText.asString(),
        onDismiss = onDismiss,
        onConfirmClicked = onConfirm,
        dismissButtonContentColor = Color.White,
        confirmButtonBackgroundColor = CymetorColors.APP_SELECTED,
    )
}

/**
 * The when has no else, so the compiler requires these two branches to cover every
 * UpdateInteractionState subtype; a new subtype stops this from compiling until it gets a label.
 */
@Composable
private fun buttonText(interactionState: UpdateInteractionState): String {
    return when (interactionState) {
        is UpdateInteractionState.Save -> R.string.saveButtonTitle.asString()
        is UpdateInteractionState.TryAgain -> R.string.tryAgainButtonTitle.asString()
    }
}

/**
 * Preview of the editing form with fixed sample values and no-op callbacks; both result flags are
 * false, so neither the deleted nor the updated view is shown.
 */
@Preview(showSystemUi = true)
@Composable
fun UpdateHomeScreenPreview() {
    CymetorTheme {
        UpdateHomeScreen(
            homeName = "Palace",
            newHomeName = "Palace 2",
            locationName = "Oslo",
            buttonText = "Save",
            canBeDeleted = true,
            isNameLoading = false,
            isLocationLoading = false,
            isLocationNotFound = false,
            isHomeDeleted = false,
            isHomeUpdated = false,
            isLocationNotEmpty = false,
            locationRegionViolationName = null,
            errorText = null,
            locationRegionViolationError = null,
            suggestions = listOf(Pair("Oslo, Norway", "Oslo, 00000, Norway")),
            onLocationValueChange = { },
            onNameValueChange = { },
            onSuggestion = { _, _ -> },
            isSaveButtonEnabled = true,
            onSave = { },
            close = { },
            deleteHome = { },
        )
    }
}
