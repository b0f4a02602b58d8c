/*
 * A day-selection callback that writes the chosen day into shared Compose int state, so
 * composables reading that state recompose.
 */
package com.cymetor.app.ui.screen.dashboard

import androidx.compose.runtime.MutableIntState

private class SelectedDayUpdater(
    private val selectedDay: MutableIntState
) : (Int) -> Unit {
    override fun invoke(day: Int) {
        selectedDay.intValue = day
    }
}
