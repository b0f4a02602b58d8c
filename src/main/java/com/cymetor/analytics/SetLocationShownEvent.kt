package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SetLocationShownEvent : TrackingEvent(
    name = "set_location_shown",
)
