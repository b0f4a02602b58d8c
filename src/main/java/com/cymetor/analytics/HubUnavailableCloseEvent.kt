package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object HubUnavailableCloseEvent : TrackingEvent(
    name = "hub_unavailable_close",
)
