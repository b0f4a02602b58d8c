/*
 * Builds auto_mode_pressed, recording the given Boolean under is_auto_mode_on.
 */
package com.cymetor.analytics

class AutoModePressedEvent(
    isAutoMode: Boolean
) : TrackingEvent(
    name = "auto_mode_pressed",
    properties = mapOf("is_auto_mode_on" to isAutoMode)
)
