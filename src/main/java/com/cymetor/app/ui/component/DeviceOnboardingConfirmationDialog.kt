/*
 * Keeps a bottom sheet from closing silently while shouldPreventClosing is true, by handing the
 * caller a callback through onPreventClosing that shows a confirmation dialog; passing null
 * instead lifts that guard. When the dialog becomes visible during onboarding, its confirm action
 * just hides it, while its dismiss action lifts the guard and then closes the sheet. Outside
 * onboarding nothing is drawn, and the guard is lifted and the sheet closed at once. Title,
 * message and finish-button text switch to firmware-update strings when the state is
 * FirmwareUpdateState.
 */
package com.cymetor.app.ui.component

import androidx.activity.compose.BackHandler
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetState
import com.cymetor.app.ui.screen.bottomSheet.isOnboarding

@Composable
fun DeviceOnboardingConfirmationDialog(
    shouldPreventClosing: Boolean,
    onPreventClosing: (callback: (() -> Unit)?) -> Unit,
    closeBottomSheet: () -> Unit,
    bottomSheetState: BottomSheetState,
) {
    // show and hide are remembered with no keys, so the callback given out through
    // onPreventClosing keeps the same identity across recompositions.
    var isDialogVisible by remember { mutableStateOf(false) }
    val show = remember { { isDialogVisible = true } }
    val hide = remember { { isDialogVisible = false } }

    // Keyed on onPreventClosing, so a new handler gets fresh lambdas: preventClosing registers
    // show, and allowClosing registers null.
    val preventClosing = remember(onPreventClosing) { { onPreventClosing(show) } }
    val allowClosing = remember(onPreventClosing) { { onPreventClosing(null) } }
    // While closing must be prevented, hand out a callback that shows the dialog instead
    LaunchedEffect(shouldPreventClosing) {
        if (shouldPreventClosing) preventClosing() else allowClosing()
    }

    // Back is always consumed here and goes straight to closeBottomSheet; it never sets
    // isDialogVisible itself.
    BackHandler(enabled = true, onBack = closeBottomSheet)
    if (isDialogVisible) {
        if (bottomSheetState.isOnboarding()) {
            val onFinish = remember(allowClosing, closeBottomSheet) {{
                allowClosing()
                closeBottomSheet()
            }}
            ConfirmationDialog(
                onConfirm = hide,
                onDismiss = onFinish,
                state = bottomSheetState
            )
        } else {
            // This branch runs during composition. The guard is cleared first, then the sheet is
            // closed.
            allowClosing()
            closeBottomSheet()
        }
    }
}

@Composable
private fun ConfirmationDialog(onConfirm: () -> Unit, onDismiss: () -> Unit, state: BottomSheetState) {
    // Each text helper below picks the firmware-update resource for FirmwareUpdateState and the
    // add-device resource for any other state.
    val title = getAlertDialogTitle(state)
    val message = getAlertDialogMessage(state)
    val dismissButtonTitle = R.string.addDeviceWifiSetupCancelAlertCancelButtonTitle.asString()
    val confirmButtonTitle = getDismissButtonText(state)

    AlertDialog(
        title,
        message,
        dismissButtonTitle,
        onConfirm,
        onDismiss,
        confirmButtonTitle,
        MaterialTheme.colorScheme.errorContainer,
        MaterialTheme.colorScheme.onErrorContainer,
        Color.Transparent,
        CymetorColors.APP_SELECTED
    )
}

@Composable
private fun getAlertDialogTitle(state: BottomSheetState): String{
    return (
        if (state is BottomSheetState.FirmwareUpdateState) R.string.firmwareUpdateCancelAlertTitle
        else R.string.addDeviceWifiSetupCancelAlertTitle
    ).asString()
}

@Composable
private fun getAlertDialogMessage(state: BottomSheetState): String{
    return (
        if (state is BottomSheetState.FirmwareUpdateState) R.string.firmwareUpdateCancelAlertMessage
        else R.string.addDeviceWifiSetupCancelAlertMessage
    ).asString()
}

@Composable
private fun getDismissButtonText(state: BottomSheetState): String{
    return (
        if (state is BottomSheetState.FirmwareUpdateState) R.string.firmwareUpdateCancelAlertFinishButtonTitle
        else R.string.addDeviceWifiSetupCancelAlertFinishButtonTitle
    ).asString()
}
