/*
 * Builds buzzer_pressed, recording the given Boolean under is_buzzer_on.
 */
package com.cymetor.analytics

class BuzzerPressedEvent(
    isBuzzerOn: Boolean
) : TrackingEvent(
    name = "buzzer_pressed",
    properties = mapOf("is_buzzer_on" to isBuzzerOn)
)
