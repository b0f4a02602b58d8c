package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SetLocationCloseConfirmEvent : TrackingEvent(
    name = "set_location_close_confirm",
)
