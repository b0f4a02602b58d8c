/*
 * Holds fixed kotlin.time Duration constants for location-update timing and in-app review
 * scheduling, each built with toDuration from a whole number and a DurationUnit.
 */
package com.cymetor.shared.util.dateTime

import kotlin.time.DurationUnit
import kotlin.time.toDuration

object Durations {
    val MINIMAL_LOCATION_UPDATE_OFFSET = 24.toDuration(DurationUnit.HOURS)
    val REMIND_LOCATION_UPDATE_DAY = 7.toDuration(DurationUnit.DAYS)
    val IN_APP_REVIEW_INITIAL_DELAY = 30.toDuration(DurationUnit.DAYS)
    val IN_APP_REVIEW_INTERVAL_DELAY = 180.toDuration(DurationUnit.DAYS)
    /**
     * These two TEST values use minutes where the review delays above use days.
     */
    val IN_APP_REVIEW_INITIAL_TEST_DELAY = 10.toDuration(DurationUnit.MINUTES)
    val IN_APP_REVIEW_INTERVAL_TEST_DELAY = 15.toDuration(DurationUnit.MINUTES)
}
