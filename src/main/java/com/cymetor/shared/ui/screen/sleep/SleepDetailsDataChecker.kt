/*
 * Checks whether the sleep-condition map has entries at the relevant moment: now, or the window
 * end once that end has passed.
 */
package com.cymetor.shared.ui.screen.sleep

import com.cymetor.shared.domain.model.SleepConditionDetail
import com.cymetor.shared.util.dateTime.closestBefore
import com.cymetor.shared.util.dateTime.now
import kotlinx.datetime.Instant

class SleepDetailsDataChecker {
    fun hasDataForNow(
        details: Map<Instant, List<SleepConditionDetail>>,
        measurementStartedInstant: Instant,
        endInstant: Instant,
        now: Instant = now(),
    ): Boolean {
        // An empty map, or one whose keys all predate measurement start, counts as having data and
        // gives true.
        if (details.isNotEmpty() && details.keys.any { it >= measurementStartedInstant }) {
            val initialInstant = when {
                now < endInstant -> now
                else -> endInstant
            }
            // A missing entry or an empty list gives false.
            return details[initialInstant.closestBefore(details.keys)]?.any() == true
        }
        return true
    }
}
