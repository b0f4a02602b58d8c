package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SetLocationCloseCancelEvent : TrackingEvent(
    name = "set_location_close_cancel",
)
