/*
 * Shows a dialog where the user picks a sleep start hour and end hour, sets a sleep-report flag,
 * and sees a warning when notification or alarm permission is missing. SetSleepScheduleDialog
 * holds the chosen hours and the flag as remembered state. Each TimeSelectionCardItem edits one of
 * the two hours through its callback and opens an ExpandableTimePicker dropdown. OK passes both
 * the new values and the values the dialog was opened with to saveSchedules, and Cancel or
 * dismissing calls closeDialog.
 */
package com.cymetor.app.ui.screen.sleep

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.shared.util.dateTime.asStringHour

/**
 * Used both as the number of dropdown entries and as the modulus that wraps hours past midnight.
 */
private const val HOURS_IN_DAY = 24

@Composable
fun SetSleepScheduleDialog(
    startHour: Int,
    endHour: Int,
    notificationPermissionMissing: Boolean,
    isSaveEnabled: Boolean,
    alarmPermissionMissing: Boolean,
    closeDialog: () -> Unit,
    saveSchedules: (Int, Int, Boolean, Int, Int, Boolean) -> Unit,
    onResume: () -> Unit,
    modifier: Modifier = Modifier,
    title: String? = null
) {
    // Holds (start, end) in one Pair, and each picker replaces only its own half. It is remembered
    // without keys, so new startHour or endHour arguments do not reset it while the dialog stays
    // composed.
    val state = remember { mutableStateOf(Pair(startHour, endHour)) }
    // Starts true only when notification permission is missing and saving is disabled, for example
    // (true, false) gives true. Like the hours, it keeps its value across recompositions.
    val shouldSaveNotifications = remember {
        mutableStateOf(notificationPermissionMissing && !isSaveEnabled)
    }

    OnResume(onResume)

    // Turning off the platform default width lets the Card's modifier decide how wide the dialog
    // is.
    Dialog(
        onDismissRequest = closeDialog,
        DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        Card(modifier = modifier) {
            Column(modifier = Modifier.padding(vertical = Size.SPACING)) {
                if (title != null) {
                    Text(
                        text = title,
                        modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
                        style = MaterialTheme.typography.headlineSmall
                    )
                }
                TimeSelectionCardItem(
                    title = "Start",
                    currentHour = state.value.first,
                    onSelection = { hour -> state.value = state.value.copy(first = hour) }
                )
                TimeSelectionCardItem(
                    title = "End",
                    currentHour = state.value.second,
                    onSelection = { hour -> state.value = state.value.copy(second = hour) }
                )
                // The sleep-report switch sets the notification flag saved with the hours.
                with(SleepNotificationToggleContent(notificationPermissionMissing, alarmPermissionMissing, shouldSaveNotifications)) { invoke() }
                // The warning appears if either permission is missing, and its text lists a prefix
                // for each missing one.
                if (notificationPermissionMissing || alarmPermissionMissing) {
                    Text(
                        text = getPermissionProblemMessage(notificationPermissionMissing, alarmPermissionMissing),
                        modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING)
                    )
                }
                Row(
                    modifier = Modifier.align(Alignment.End),
                    horizontalArrangement = Arrangement.End
                ) {
                    TextButton(onClick = closeDialog) {
                        Text(asString(android.R.string.cancel))
                    }
                    // The six arguments are positional and several share a type. They are the new
                    // start, the new end and the flag, then the original startHour, endHour and
                    // notificationPermissionMissing, so the receiver can compare old with new.
                    // Swapping any two would still compile.
                    TextButton(
                        onClick = {
                            saveSchedules(
                                state.value.first,
                                state.value.second,
                                shouldSaveNotifications.value,
                                startHour,
                                endHour,
                                notificationPermissionMissing
                            )
                        },
                        enabled = isSaveEnabled
                    ) {
                        Text(asString(android.R.string.ok))
                    }
                }
            }
        }
    }
}

/**
 * Lays out one row with a label on the left and a bordered card on the right showing the hour.
 * Tapping the hour opens the dropdown, and picking an entry both reports the hour and closes the
 * menu.
 */
@Composable
private fun TimeSelectionCardItem(
    title: String,
    currentHour: Int,
    onSelection: (Int) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.SPACING),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onPrimary,
            overflow = TextOverflow.Clip,
            style = MaterialTheme.typography.headlineSmall
        )
        // The weighted spacer takes the remaining width, which pushes the hour card to the end of
        // the row.
        Spacer(Modifier.weight(1f))
        Card(
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.background),
            border = BorderStroke(
                Size.Card.BORDER_WIDTH,
                MaterialTheme.colorScheme.outline
            )
        ) {
            Column(
                modifier = Modifier
                    .padding(Size.SPACING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each row keeps its own open or closed flag, so the Start and End menus open
                // independently.
                val expanded = remember { mutableStateOf(false) }
                // The menu goes in the same Column as the hour text, so it opens next to that
                // text.
                ExpandableTimePicker(
                    currentHour = currentHour,
                    onSelection = { hour ->
                        onSelection(hour)
                        expanded.value = false
                    },
                    expanded = expanded.value,
                    onDismiss = { expanded.value = false }
                )
                Text(
                    text = currentHour.asStringHour(),
                    modifier = Modifier
                        .clickable {
                            // Only opens the menu. It is closed by the onSelection and onDismiss
                            // callbacks above.
                            expanded.value = true
                        },
                    color = CymetorColors.APP_SELECTED,
                    overflow = TextOverflow.Clip,
                    style = MaterialTheme.typography.headlineSmall
                )
            }
        }
    }
}

/**
 * A dropdown that is only visible while expanded is true and is capped in height, so the 24
 * entries scroll.
 */
@Composable
private fun ExpandableTimePicker(
    currentHour: Int,
    expanded: Boolean,
    onSelection: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismiss,
            modifier = Modifier.heightIn(max = Size.SetSleepScheduleDialog.DROPDOWN_MAX_HEIGHT)
        ) {
            // Hours are listed starting from the currently selected one, wrapping around midnight
            repeat(HOURS_IN_DAY) { offset ->
                val hour = (currentHour + offset) % HOURS_IN_DAY
                // For currentHour 22, offsets 0 to 23 give 22, 23, 0, 1 and so on up to 21, so the
                // current hour is always the first entry.
                DropdownMenuItem(
                    text = { Text(text = hour.asStringHour()) },
                    onClick = { onSelection(hour) }
                )
            }
        }
    }
}

/**
 * Builds the permission warning from the prefixes for the missing permissions, a styled settings
 * word and a shared suffix. It is composable because it reads theme colors and string resources.
 */
@Composable
internal fun getPermissionProblemMessage(
    notificationPermissionMissing: Boolean,
    alarmPermissionMissing: Boolean
): AnnotatedString {
    return buildAnnotatedString {
        if (notificationPermissionMissing) {
            // When both permissions are missing, the two prefixes are appended directly one after
            // the other.
            append(asString(R.string.sleepNotificationPermissionErrorPrefix))
        }
        if (alarmPermissionMissing) {
            append(asString(R.string.sleepAlarmPermissionErrorPrefix))
        }
        append(" ")
        // Opens a string annotation with tag and value "goToSettings" that covers only the styled
        // settings word.
        pushStringAnnotation("goToSettings", "goToSettings")
        withStyle(
            SpanStyle(
                color = MaterialTheme.colorScheme.surfaceTint,
                textDecoration = TextDecoration.Underline
            )
        ) {
            // Lowercased so the settings title reads naturally in the middle of the sentence.
            append(asString(R.string.settingsTitle).lowercase())
        }
        // Closes the annotation, so the following space and the suffix are not part of the tagged
        // range.
        pop()
        append(" ")
        append(asString(R.string.sleepNotificationPermissionErrorSuffix))
    }
}

/**
 * Previews an overnight schedule from 22 to 8 with notification permission missing. Because saving
 * is enabled, the sleep-report flag starts false.
 */
@Preview
@Composable
private fun SetSleepScheduleDialogPreview() {
    CymetorTheme {
        SetSleepScheduleDialog(
            startHour = 22,
            endHour = 8,
            notificationPermissionMissing = true,
            alarmPermissionMissing = false,
            isSaveEnabled = true,
            closeDialog = {},
            saveSchedules = { _, _, _, _, _, _ -> },
            onResume = {},
        )
    }
}
