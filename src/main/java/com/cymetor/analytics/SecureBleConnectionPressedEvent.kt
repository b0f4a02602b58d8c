package com.cymetor.analytics

/**
 * Parameterless, so only the event name is sent.
 */
object SecureBleConnectionPressedEvent : TrackingEvent(
    name = "secure_ble_connection_pressed",
)
