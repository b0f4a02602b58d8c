package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object InsightsLocationCurrentArrowSelected : TrackingEvent(
    name = "insights_location_current_arrow_selected",
)
