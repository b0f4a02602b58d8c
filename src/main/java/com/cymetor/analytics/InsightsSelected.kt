package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object InsightsSelected : TrackingEvent(
    name = "insights_selected",
)
