/*
 * Single shared event instance with a fixed name and an empty property map.
 */
package com.cymetor.analytics

public object UpdateHomeLocationChangedEvent: TrackingEvent(UpdateHomeLocationChangedEvent.NAME) {
    private const val NAME = "update_home_location_changed"
}
