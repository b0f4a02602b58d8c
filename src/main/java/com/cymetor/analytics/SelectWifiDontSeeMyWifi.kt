package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SelectWifiDontSeeMyWifi : TrackingEvent(
    name = "select_wifi_dont_see_my_wifi",
)
