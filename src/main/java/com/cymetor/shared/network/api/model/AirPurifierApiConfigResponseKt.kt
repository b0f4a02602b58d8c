/*
 * Flattens a config response into log arguments whose keys differ from the property names; for
 * example, mode is logged as operational_mode and fanSpeed as manual_speed.
 */
package com.cymetor.shared.network.api.model

fun AirPurifierApiConfigResponse.logArgs(): Map<String, String?> {
    // The optional values use safe calls and can map to null. childLock and fanOn call toString
    // directly, so their entries are always strings.
    return mapOf(
        "operational_mode" to mode?.toString(),
        "manual_speed" to fanSpeed?.toString(),
        "auto_speed" to autoSpeed?.toString(),
        "boost_speed" to boostSpeed?.toString(),
        "sleep_speed" to sleepSpeed?.toString(),
        "is_locked" to childLock.toString(),
        "is_fan_on" to fanOn.toString(),
        "led_mode" to ledMode?.toString(),
        "remainingFilterLifetimePercentage" to remainingFilterLifetimePercentage?.toString()
    )
}
