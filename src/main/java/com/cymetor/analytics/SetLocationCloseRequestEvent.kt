package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SetLocationCloseRequestEvent : TrackingEvent(
    name = "set_location_close_request",
)
