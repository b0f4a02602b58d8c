/*
 * Turns a config request into log arguments under snake_case keys.
 */
package com.cymetor.shared.network.api.model

fun AirPurifierApiConfigRequest.logArgs(): Map<String, String?> {
    // Unset mode, fanSpeed, ledMode or sound map to null, but an unset childLock or fanOn becomes
    // the text "null".
    return mapOf(
        "mode" to mode?.toString(),
        "fan_speed" to fanSpeed?.toString(),
        "child_lock" to childLock.toString(),
        "is_fan_on" to fanOn.toString(),
        "led_mode" to ledMode?.toString(),
        "sound" to sound?.toString()
    )
}
