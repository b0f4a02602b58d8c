package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object HubAvailableCloseEvent : TrackingEvent(
    name = "hub_available_close",
)
