package com.cymetor.analytics

/**
 * is_auto_mode_on takes the raw Boolean, not a string.
 */
class AutoModePressedEvent(
    isAutoMode: Boolean
) : TrackingEvent(
    eventName = "auto_mode_pressed",
    eventParameters = mapOf("is_auto_mode_on" to isAutoMode)
)
