/*
 * Single shared event instance with a fixed name and an empty property map.
 */
package com.cymetor.analytics

public object StartWifiSetupEvent: TrackingEvent(StartWifiSetupEvent.NAME) {
    private const val NAME = "start_wifi_setup"
}
