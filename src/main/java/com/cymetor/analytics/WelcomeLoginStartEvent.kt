/*
 * Single shared event instance with a fixed name and an empty property map.
 */
package com.cymetor.analytics

public object WelcomeLoginStartEvent: TrackingEvent(WelcomeLoginStartEvent.NAME) {
    private const val NAME = "welcome_login_start"
}
