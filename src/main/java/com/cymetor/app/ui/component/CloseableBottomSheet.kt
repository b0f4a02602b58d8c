/*
 * Wraps BottomSheet so that, while shouldPreventClosing is true, a caller-owned MutableState holds
 * a callback that opens a confirmation dialog. The public overload writes the drag flag into
 * disableCloseOnDrag, keeps the dialog's visibility in remembered state, and builds lambdas that
 * set or clear onPreventClosing. The private overload runs those lambdas from an effect keyed on
 * shouldPreventClosing, sends back presses to back or close, and shows the dialog. The previews
 * render the private overload with no-op callbacks.
 */
package com.cymetor.app.ui.component

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.preview.noOpFunction

/**
 * Writes shouldDisableCloseOnDrag into disableCloseOnDrag on every recomposition, so the caller's
 * state always follows the latest argument.
 */
@Composable
fun CloseableBottomSheet(
    shouldDisableCloseOnDrag: Boolean = false,
    shouldPreventClosing: Boolean,
    title: String,
    disableCloseOnDrag: MutableState<Boolean>,
    onPreventClosing: MutableState<(() -> Unit)?>,
    back: (() -> Unit)? = null,
    close: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    (disableCloseOnDrag.value) = shouldDisableCloseOnDrag
    //used for showing alert dialog with warning message
    val isConfirmationDialogVisible = remember { mutableStateOf(false) }
    // Remembered without keys, so the same lambda instance is handed to onPreventClosing on every
    // recomposition.
    val showConfirmationDialog = remember { { isConfirmationDialogVisible.value = true } }
    val dismissConfirmationDialog = remember { { isConfirmationDialogVisible.value = false } }

    //exposes showConfirmationDialog through onPreventClosing while closing is prevented
    val preventClosing = remember(onPreventClosing) { { onPreventClosing.value = showConfirmationDialog } }

    // Setting the hook to null tells whoever reads onPreventClosing that no confirmation is
    // needed.
    val allowClosing = remember(onPreventClosing) { { onPreventClosing.value = null } }

    // Only the dialog's current Boolean is passed down, so toggling it recomposes the private
    // overload.
    CloseableBottomSheet(
        isConfirmationDialogVisible = isConfirmationDialogVisible.value,
        shouldPreventClosing =shouldPreventClosing,
        title = title,
        dismissConfirmationDialog = dismissConfirmationDialog,
        preventClosing= preventClosing,
        allowClosing = allowClosing,
        back = back,
        close = close,
        content = content
    )
}
@Composable
private fun CloseableBottomSheet(
    isConfirmationDialogVisible: Boolean,
    shouldPreventClosing: Boolean,
    title: String,
    dismissConfirmationDialog: () -> Unit,
    preventClosing: () -> Unit,
    allowClosing: () -> Unit,
    back: (() -> Unit)? = null,
    close: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Runs again only when the flag changes; for example, going from true to false runs
    // allowClosing once and leaves onPreventClosing null.
    LaunchedEffect(shouldPreventClosing) {
        if (shouldPreventClosing) preventClosing() else allowClosing()
    }

    //handle onBackPress
    BackHandler(true, back ?: close)

    if (isConfirmationDialogVisible) {
        // Confirming clears the hook before calling close, so no confirmation callback is still
        // registered when the sheet closes.
        ConfirmationDialog(dismissConfirmationDialog, remember(allowClosing, close) { { allowClosing(); close() } })
    }

    // The dialog is drawn before the sheet, and the sheet is drawn whether or not the dialog is
    // visible.
    BottomSheet(title, back, close, content)
}

@Composable
private fun ConfirmationDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The confirm and dismiss buttons share the same white background and content colour.
    AlertDialog(
        title = asString(R.string.addDeviceWifiSetupCancelAlertTitle),
        message = asString(R.string.addDeviceWifiSetupCancelAlertMessage),
        confirmText = asString(R.string.addDeviceWifiSetupCancelAlertCancelButtonTitle),
        dismissText = asString(R.string.addDeviceWifiSetupCancelAlertFinishButtonTitle),
        confirmButtonBackgroundColor = Color.White,
        confirmButtonContentColor = CymetorColors.APP_SELECTED,
        dismissButtonBackgroundColor = Color.White,
        dismissButtonContentColor = CymetorColors.APP_SELECTED,
        onDismiss = onDismiss,
        onConfirmClicked = onConfirm,
    )
}

@Preview
@Composable
fun ConfirmationDialogPreview() {
    ConfirmationDialog(onDismiss = noOpFunction(), onConfirm = noOpFunction())
}

@Preview
@Composable
fun CloseableBottomSheetPreview() {
    // Passes no back callback, so the back press in this preview goes to close.
    CloseableBottomSheet(
        isConfirmationDialogVisible = false,
        shouldPreventClosing = true,
        title = "Title",
        dismissConfirmationDialog = noOpFunction(),
        preventClosing = noOpFunction(),
        allowClosing = noOpFunction(),
        close = noOpFunction(),
    ) {

    }
}

@Preview
@Composable
fun CloseableBottomSheetWithConfirmationDialogPreview() {
    CloseableBottomSheet(
        isConfirmationDialogVisible = true,
        shouldPreventClosing = true,
        title = "Title",
        dismissConfirmationDialog = noOpFunction(),
        preventClosing = noOpFunction(),
        allowClosing = noOpFunction(),
        close = noOpFunction(),
    ) {

    }
}
