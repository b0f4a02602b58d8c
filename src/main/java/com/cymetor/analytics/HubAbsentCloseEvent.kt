package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object HubAbsentCloseEvent : TrackingEvent(
    name = "hub_absent_close",
)
