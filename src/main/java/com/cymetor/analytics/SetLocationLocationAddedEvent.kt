package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SetLocationLocationAddedEvent : TrackingEvent(
    name = "set_location_location_added",
)
