package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object PollenAlternativeDaySelected : TrackingEvent(
    name = "pollen_alternative_day_selected",
)
