/*
 * Builds boost_mode_pressed, recording the given Boolean under is_boost_on.
 */
package com.cymetor.analytics

class BoostModePressedEvent(
    isBoostOn: Boolean
) : TrackingEvent(
    name = "boost_mode_pressed",
    properties = mapOf("is_boost_on" to isBoostOn)
)
