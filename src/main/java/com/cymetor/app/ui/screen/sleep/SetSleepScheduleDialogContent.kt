/*
 * Renders the body of a dialog for editing a sleep schedule: a title bar with a close action, one
 * card for choosing hours, one for the notification switch, an optional permission warning, an
 * optional error line and a single action button. The selected hour pair and notification flag
 * live in MutableState objects owned by the caller and are handed to HoursContent and
 * NotificationContent. This composable reads them back to compare with the stored beginHour,
 * endHour and isNotificationEnabled. That comparison decides both the button's title and whether
 * tapping it closes the dialog or calls saveSchedules.
 */
package com.cymetor.app.ui.screen.sleep

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign

import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.launchAppAlarmSettings
import com.cymetor.app.ui.util.launchAppSettings
import com.cymetor.shared.Platform

/**
 * The stored values arrive as plain parameters while the edited values arrive as states, so the
 * stored schedule stays fixed as the reference the user's edits are measured against.
 */
@Composable
private fun SetSleepScheduleDialogContent(
    closeDialog: () -> Unit,
    beginHour: Int,
    endHour: Int,
    isNotificationEnabled: Boolean,
    errorMessage: String?,
    saveSchedules: (Int, Int, Boolean, Int, Int, Boolean) -> Unit,
    isNotificationPermissionDenied: Boolean,
    isScheduleAlarmPermissionDenied: Boolean,
    hoursState: MutableState<Pair<Int, Int>>,
    isNotificationCheckedState: MutableState<Boolean>
) {
    Column(
        modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleAppBar(
            titleText = asString(R.string.sleepScheduleScreenTitle),
            actionsContent = TitleAppBarAction.IconAction(
                iconResId = R.drawable.ic_close,
                iconDescription = asString(R.string.closeButtonTitle),
                onClick = closeDialog,
            ),
        )
        Card(
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
            ),
            border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline),
            modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING)
        ) {
            // The state object itself is passed rather than its value, so edits made inside
            // HoursContent are seen here when the dialog recomposes.
            HoursContent(hoursState)
        }
        Card(
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
            ),
            border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline)
        ) {
            NotificationContent(isNotificationPermissionDenied, isScheduleAlarmPermissionDenied, isNotificationCheckedState)
        }

        // Saving is only offered when the selection differs from the stored schedule
        val hasHoursChanged = (hoursState.value.first != beginHour) ||
                (hoursState.value.second != endHour) ||
                (isNotificationCheckedState.value != isNotificationEnabled)

        // With no change the button reads Close; with a change it reads Try again if an error is
        // present, and Save otherwise. For example, with a stored schedule of 22 to 7, a selection
        // of (23, 7) and no error, the title is Save.
        val buttonTitleRef = if (!hasHoursChanged) {
            R.string.closeButtonTitle
        } else {
            if (errorMessage != null) R.string.tryAgainButtonTitle else R.string.saveButtonTitle
        }
        val buttonTitle = asString(buttonTitleRef)
        // The lambda captures the hasHoursChanged computed in this composition, and a state change
        // recomposes the dialog and rebuilds it. saveSchedules receives the stored values first
        // and the selected ones after, e.g. (22, 7, true, 23, 7, true).
        val buttonAction = {
            if (!hasHoursChanged) {
                closeDialog()
            } else {
                saveSchedules(
                    beginHour,
                    endHour,
                    isNotificationEnabled,
                    hoursState.value.first,
                    hoursState.value.second,
                    isNotificationCheckedState.value,
                )
            }
        }

        // The warning row appears when either the notification or the alarm permission is denied,
        // and stays hidden when both are granted.
        if (isNotificationPermissionDenied || isScheduleAlarmPermissionDenied) {
            Row(
                modifier = Modifier.padding(start = Size.DOUBLE_SPACING, top = Size.SPACING, end = Size.DOUBLE_SPACING, bottom = Size.SPACING),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon has no content description because the text beside it carries the
                // message.
                Image(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_attention),
                    contentDescription = null,
                    alignment = Alignment.Center,
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint),
                    modifier = Modifier.width(Size.DEFAULT_ICON_WIDTH)
                )

                // Taps are matched against annotations tagged "goToSettings" at the tapped
                // character offset. A tap on any other part of the text finds no annotation and
                // does nothing.
                val annotatedString = getPermissionProblemMessage(isNotificationPermissionDenied, isScheduleAlarmPermissionDenied)
                ClickableText(
                    text = annotatedString,
                    modifier = Modifier.padding(start = Size.DOUBLE_SPACING),
                    style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.surfaceTint),
                    onClick = { offset ->
                        annotatedString.getStringAnnotations(
                            tag = "goToSettings",
                            start = offset,
                            end = offset
                        ).firstOrNull()?.let {
                            // When both permissions are denied, the app settings screen wins. The
                            // alarm settings screen opens only when notifications are allowed and
                            // alarm scheduling is denied.
                            if (isNotificationPermissionDenied) {
                                launchAppSettings(context = Platform.context)
                            } else {
                                launchAppAlarmSettings(context = Platform.context)
                            }
                        }
                    },
                )
            }
        }

        // The error line depends only on errorMessage, so it still shows after the selection
        // returns to the stored values, even though the button then reads Close.
        if (errorMessage != null) {
            Text(
                modifier = Modifier.fillMaxWidth().padding(Size.SPACING),
                text = errorMessage,
                color = CymetorColors.RED_MEDIUM_CARMINE,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The button sits last so it stays below any warning or error text shown above it.
        SimpleRoundedButton(
            modifier = Modifier
                .padding(Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
            text = buttonTitle,
            onClick = buttonAction
        )
    }
}
