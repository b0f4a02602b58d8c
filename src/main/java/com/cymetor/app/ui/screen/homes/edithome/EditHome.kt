/*
 * Draws the screen for renaming or deleting a home: a name field, a description, a delete link, a
 * main action button and two dialogs. The caller owns the screen state and both dialog flags.
 * EditHome reads the state to choose the field's caption, error look and spinner, and the button's
 * label and action. The delete link and the dialogs only flip the shared MutableState flags. The
 * typed name lives in local state and reaches the caller only through onSaveClicked or
 * onDeleteUserConfirm.
 */
package com.cymetor.app.ui.screen.homes.edithome

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.AlertDialog
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TextFieldCard
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.ui.screen.home.isValidHomeName

@Composable
fun EditHome(
    initialHomeName: String?,
    state: EditHomeScreenState,
    onSaveClicked: (String) -> Unit,
    shouldShowDialog: MutableState<Boolean>,
    shouldShowHomeNotEmpty: MutableState<Boolean>,
    onDeleteUserConfirm: (String) -> Unit
) {
    // remember has no key, so initialHomeName seeds the field only on first composition. A later
    // change to initialHomeName does not overwrite what the user has typed, and null starts the
    // field empty.
    val homeName = remember { mutableStateOf(initialHomeName ?: "") }
    val focusManager = LocalFocusManager.current

    Column(
        modifier = Modifier.pointerInput(Unit) {
            // A tap anywhere in the outer column that a child does not consume clears focus, which
            // hides the keyboard. The Unit key keeps this gesture block from restarting on
            // recomposition.
            detectTapGestures(onTap = { focusManager.clearFocus() })
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all the height left over, which pushes the delete link and
        // the button to the bottom of the screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = Size.DOUBLE_SPACING)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // All three failure states show the error caption and every other state shows the
            // normal caption. The when has no else branch, so a new state type will not compile
            // until it is added here.
            val editHomeTextFieldErrorCaption = when (state) {
                EditHomeScreenState.RenameFailure,
                EditHomeScreenState.DeleteFailure,
                EditHomeScreenState.LocationIsNotEmptyDeleteFailure -> R.string.editHomeTextFieldErrorCaption

                is EditHomeScreenState.DeleteSuccess,
                is EditHomeScreenState.RenameSuccess,
                EditHomeScreenState.Idle,
                is EditHomeScreenState.Loading -> R.string.addHomeTextFieldCaption
            }
            TextFieldCard(
                value = homeName.value,
                onValueChange = { homeName.value = it },
                placeholder = R.string.addHomeTextFieldPlaceholder.asString(),
                caption = editHomeTextFieldErrorCaption.asString(),
                isError = when (state) {
                    // This mapping must match the caption mapping above, so that the field is
                    // shown as an error exactly when the error caption is shown.
                    EditHomeScreenState.RenameFailure,
                    EditHomeScreenState.DeleteFailure,
                    EditHomeScreenState.LocationIsNotEmptyDeleteFailure -> true

                    is EditHomeScreenState.DeleteSuccess,
                    is EditHomeScreenState.RenameSuccess,
                    EditHomeScreenState.Idle,
                    is EditHomeScreenState.Loading -> false
                },
                leadingIcon = {},
                trailingIcon = {
                    if (state is EditHomeScreenState.Loading) {
                        // The spinner shows while Loading for both rename and delete, because it
                        // does not check isDelete.
                        CircularProgressIndicator(
                            modifier = Modifier.size(Size.SMALL_SEARCH_PROGRESS_INDICATOR),
                            color = CymetorColors.ATMOSPHERE
                        )
                    }
                }
            )
            // The column's receiver is passed in because Modifier.align(Alignment) exists only
            // inside ColumnScope.
            EditHomeDescription(this)
        }
        // These are composed after the weighted column, so the delete link and the button stay
        // pinned below it in this order.
        DeleteHomeText(shouldShowDialog)
        EditHomeButton(state, homeName, onSaveClicked, onDeleteUserConfirm)
        // This calls the private three-argument overload in this file, not the component dialog.
        AlertDialog(shouldShowDialog, homeName, onDeleteUserConfirm)
        HomeNotEmptyDialog(shouldShowHomeNotEmpty)
    }
}

@Composable
private fun EditHomeDescription(columnScope: ColumnScope) {
    // Align Start overrides the inner column's CenterHorizontally, so the description sits at the
    // left while the field stays centred.
    Text(
        text = R.string.editHomeDescription.asString(),
        modifier = with(columnScope) { Modifier.align(Alignment.Start) }.padding(
            start = Size.EditHome.START_PADDING, top = Size.DOUBLE_SPACING,
            end = Size.DOUBLE_SPACING
        ), color = MaterialTheme.colorScheme.onSecondary,
        fontStyle = FontStyle.Italic,
        fontWeight = FontWeight.Normal,
        style = MaterialTheme.typography.titleSmall
    )
}

@Composable
private fun DeleteHomeText(shouldShowDialog: MutableState<Boolean>) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.TRIPLE_SPACING),
        contentAlignment = Alignment.Center
    ) {
        // This only opens the confirmation dialog. Nothing is deleted until the dialog is
        // confirmed.
        TextButton(onClick = { shouldShowDialog.value = true }, modifier = Modifier.padding(bottom = Size.TRIPLE_SPACING)) {
            Text(
                text = R.string.deleteHomeTitle.asString(),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.labelSmall,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * The button either saves or retries a delete, depending on the last state.
 */
@Composable
private fun EditHomeButton(state: EditHomeScreenState, homeName: MutableState<String>, onSaveClicked: (String) -> Unit, onDeleteUserConfirm: (String) -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.DOUBLE_SPACING),
        contentAlignment = Alignment.Center
    ) {
        SimpleRoundedButton(
            text = when (state) {
                // For example, with DeleteFailure and the name "Den", the label reads try-again
                // and a click calls onDeleteUserConfirm("Den"). With Loading where isDelete is
                // false, the label reads save.
                EditHomeScreenState.RenameFailure, EditHomeScreenState.DeleteFailure, EditHomeScreenState.LocationIsNotEmptyDeleteFailure -> R.string.tryAgainButtonTitle
                is EditHomeScreenState.Loading -> if (state.isDelete) R.string.deleteHomeTitle else R.string.saveButtonTitle
                is EditHomeScreenState.DeleteSuccess, EditHomeScreenState.Idle, is EditHomeScreenState.RenameSuccess -> R.string.saveButtonTitle
            }.asString(),
            contentColor = CymetorColors.SHARK,
            backgroundColor = CymetorColors.SUNLIGHT,
            enabled = state !is EditHomeScreenState.Loading && isValidHomeName(homeName.value),
            onClick = {
                if (state is EditHomeScreenState.Loading || state is EditHomeScreenState.RenameSuccess || state == EditHomeScreenState.Idle || state == EditHomeScreenState.RenameFailure) {
                    // Idle, RenameSuccess and RenameFailure send the current text to be saved.
                    onSaveClicked(homeName.value)
                } else if (state is EditHomeScreenState.DeleteSuccess || state == EditHomeScreenState.DeleteFailure || state == EditHomeScreenState.LocationIsNotEmptyDeleteFailure) {
                    // DeleteSuccess and both delete failures send the current text to the delete
                    // callback instead.
                    onDeleteUserConfirm(homeName.value)
                }
            }
        )
    }
}

/**
 * Shows the delete confirmation while shouldShowDialog is true, and hands the current name to
 * onConfirmClicked.
 */
@Composable
private fun AlertDialog(
    shouldShowDialog: MutableState<Boolean>,
    homeName: MutableState<String>,
    onConfirmClicked: (String) -> Unit
) {
    if (shouldShowDialog.value) {
        // These named arguments do not match this function's own parameters, so the call resolves
        // to the imported component dialog.
        AlertDialog(
            title = R.string.deleteHomeTitle.asString(),
            message = R.string.deleteHomeAlertMessage.asString(),
            confirmText = R.string.profileDeleteButtonTitle.asString(),
            dismissText = R.string.cancelButtonTitle.asString(),
            confirmButtonContentColor = Color.White,
            confirmButtonBackgroundColor = MaterialTheme.colorScheme.error,
            dismissButtonContentColor = Color.White,
            dismissButtonBackgroundColor = CymetorColors.APP_SELECTED,
            onDismiss = { shouldShowDialog.value = false },
            onConfirmClicked = { onConfirmClicked(homeName.value) }
        )
    }
}

@Composable
private fun HomeNotEmptyDialog(
    shouldShowHomeNotEmpty: MutableState<Boolean>
) {
    // Shows the home-not-empty notice only while its flag is true. The caller is expected to set
    // the flag after a failed delete.
    if (shouldShowHomeNotEmpty.value) {
        // No dismissText is passed, so the component's default applies. Both confirm and dismiss
        // only clear the flag.
        AlertDialog(
            title = R.string.couldNotDeleteHomeTitle.asString(),
            message = R.string.couldNotDeleteHomeMessage.asString(),
            confirmText = R.string.couldNotDeleteHomeConfirmText.asString(),
            confirmButtonContentColor = Color.White,
            confirmButtonBackgroundColor = CymetorColors.APP_SELECTED,
            onDismiss = { shouldShowHomeNotEmpty.value = false },
            onConfirmClicked = { shouldShowHomeNotEmpty.value = false }
        )
    }
}

/**
 * Preview of the idle screen with a seeded name and both dialogs closed.
 */
@Composable
@Preview
private fun EditHomePreview() {
    CymetorTheme {
        EditHome(
            initialHomeName = "Test Home",
            state = EditHomeScreenState.Idle,
            onSaveClicked = {},
            onDeleteUserConfirm = {},
            shouldShowDialog = rememberSaveable { mutableStateOf(false) },
            shouldShowHomeNotEmpty = rememberSaveable { mutableStateOf(false) }
        )
    }
}

/**
 * The same screen with the delete confirmation dialog open.
 */
@Composable
@Preview
private fun EditHomeWithDialogPreview() {
    CymetorTheme {
        EditHome(
            initialHomeName = "Test Home",
            state = EditHomeScreenState.Idle,
            onSaveClicked = {},
            onDeleteUserConfirm = {},
            shouldShowDialog = rememberSaveable { mutableStateOf(true) },
            shouldShowHomeNotEmpty = rememberSaveable { mutableStateOf(false) }
        )
    }
}

/**
 * The same screen with only the home-not-empty dialog open.
 */
@Composable
@Preview
private fun EditHomeWithHomeNotEmptyDialogPreview() {
    CymetorTheme {
        EditHome(
            initialHomeName = "Test Home",
            state = EditHomeScreenState.Idle,
            onSaveClicked = {},
            onDeleteUserConfirm = {},
            shouldShowDialog = rememberSaveable { mutableStateOf(false) },
            shouldShowHomeNotEmpty = rememberSaveable { mutableStateOf(true) }
        )
    }
}
