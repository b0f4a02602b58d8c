package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object InsightsLocationManualSelected : TrackingEvent(
    name = "insights_location_manual_selected",
)
