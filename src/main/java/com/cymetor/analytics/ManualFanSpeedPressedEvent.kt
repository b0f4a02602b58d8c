package com.cymetor.analytics

/**
 * manual_speed is sent through value, e.g. LEVEL_3 is reported as "level_3".
 */
class ManualFanSpeedPressedEvent(manualSpeed: FanSpeed) : TrackingEvent(
    name = "manual_fan_speed_pressed",
    properties = mapOf("manual_speed" to manualSpeed.value),
) {
    enum class FanSpeed(val value: String) {
        LEVEL_1("level_1"),
        LEVEL_2("level_2"),
        LEVEL_3("level_3"),
        LEVEL_4("level_4"),
        LEVEL_5("level_5"),
    }
}
