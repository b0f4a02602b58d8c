/*
 * Gives each sample resolution the time span one sample covers, and the largest gap allowed
 * between neighbouring graph values.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.SampleResolution
import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours

fun SampleResolution.asDuration(): Duration = when (this) {
    SampleResolution.DAY -> 1.days
    SampleResolution.HOUR -> 1.hours
    SampleResolution.FOUR_HOURS -> 4.hours
    SampleResolution.THREE_DAYS -> 3.days
    SampleResolution.WEEK -> 7.days
    // FULL has no fixed span, so it maps to zero.
    SampleResolution.FULL -> Duration.ZERO
}

@Suppress("MagicNumber")
fun SampleResolution.asMaxGraphValueTimeGap(): Duration = when (this) {
    // A zero gap would split a FULL graph at every step, so FULL uses two hours instead.
    SampleResolution.FULL -> 2.hours
    else -> asDuration()
}
