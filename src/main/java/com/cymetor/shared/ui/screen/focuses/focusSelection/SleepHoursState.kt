/*
 * Screen state pairing the load and save results; null marks a result not set.
 */
package com.cymetor.shared.ui.screen.focuses.focusSelection

data class SleepHoursState(
    val getSleepHoursState: GetSleepHoursState? = null,
    val setSleepHoursState: SetSleepHoursState? = null,
)
