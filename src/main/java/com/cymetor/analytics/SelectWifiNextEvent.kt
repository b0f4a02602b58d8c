package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SelectWifiNextEvent : TrackingEvent(
    name = "select_wifi_next",
)
