/*
 * Keeps one composable lambda that shows SetSleepScheduleDialog with fixed inputs and handlers
 * that do nothing, so the dialog renders with no state behind it.
 */
package com.cymetor.app.ui.screen.sleep

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.cymetor.app.ui.util.preview.noOpFunction

internal object SetSleepScheduleDialogSingletons {
    /**
     * The six-argument save handler is wrapped in remember so one no-op instance survives
     * recomposition.
     */
    val lambda: @Composable () -> Unit = {
        SetSleepScheduleDialog(
            millisSinceMidnight = 0,
            timeSaver = 16,
            is24HourFormat = true,
            false,
            false,
            dismissDialog = noOpFunction(),
            saveSleepSchedule = remember { { _: Int, _: Int, _: Boolean, _: Int, _: Int, _: Boolean -> } },
            preventEventsSelection = noOpFunction()
        )
    }
}
