package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object InsightsSelectedCurrentLocationUsed : TrackingEvent(
    name = "insights_selected_current_location_used",
)
