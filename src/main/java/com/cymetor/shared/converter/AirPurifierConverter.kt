/*
 * Merges, converts and logs air purifier settings, where a delta's null field means no change to
 * that setting. The enrich functions layer a newer delta over an older delta or over a full
 * config. asApiRequest renames the delta's fields for the network request, and both logArgs
 * functions build maps from the shared private key constants below.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.network.api.model.AirPurifierApiConfigRequest

/**
 * Field by field, the argument wins when it is non-null and the receiver fills the gaps. For
 * example, receiver mode=A, speed=2 merged with delta mode=null, speed=3 gives mode=A, speed=3,
 * and a field null in both stays null.
 */
fun AirPurifierConfigDelta.enrich(delta: AirPurifierConfigDelta): AirPurifierConfigDelta = AirPurifierConfigDelta(
    mode = delta.mode ?: this.mode,
    manualSpeed = delta.manualSpeed ?: this.manualSpeed,
    isLocked = delta.isLocked ?: this.isLocked,
    ledMode = delta.ledMode ?: this.ledMode,
    isFanOn = delta.isFanOn ?: this.isFanOn,
    isSoundOn = delta.isSoundOn ?: this.isSoundOn,
)

/**
 * copy keeps fields the delta cannot carry, such as autoSpeed or the filter percentage, at their
 * current values.
 */
fun AirPurifierConfig.enrich(delta: AirPurifierConfigDelta): AirPurifierConfig = copy(
    mode = delta.mode ?: mode,
    manualSpeed = delta.manualSpeed ?: manualSpeed,
    isLocked = delta.isLocked ?: isLocked,
    ledMode = delta.ledMode ?: ledMode,
    isFanOn = delta.isFanOn ?: isFanOn,
    isSoundOn = delta.isSoundOn ?: isSoundOn,
)

/**
 * Null delta fields pass through as null request fields.
 */
fun AirPurifierConfigDelta.asApiRequest(): AirPurifierApiConfigRequest {
    return AirPurifierApiConfigRequest(
        mode = mode,
        fanSpeed = manualSpeed,
        childLock = isLocked,
        ledMode = ledMode,
        fanOn = isFanOn,
        sound = isSoundOn
    )
}

/**
 * Every key is present even when its value is null, and values are stringified, unlike the config
 * variant which keeps raw types.
 */
fun AirPurifierConfigDelta.logArgs(): Map<String, String?> {
    return mapOf(
        AIR_PURIFIER_OPERATION_MODE_KEY to mode?.toString(),
        AIR_PURIFIER_MANUAL_SPEED_KEY to manualSpeed?.toString(),
        AIR_PURIFIER_IS_LOCKED_KEY to isLocked?.toString(),
        AIR_PURIFIER_IS_FAN_ON_KEY to isFanOn?.toString(),
        AIR_PURIFIER_LED_MODE_KEY to ledMode?.toString(),
        AIR_PURIFIER_IS_SOUND_ON_KEY to isSoundOn?.toString(),
    )
}

fun AirPurifierConfig.logArgs(): Map<String, Any?> {
    return buildMap {
        put(AIR_PURIFIER_OPERATION_MODE_KEY, mode)
        put(AIR_PURIFIER_MANUAL_SPEED_KEY, manualSpeed)
        put(AIR_PURIFIER_AUTO_SPEED_KEY, autoSpeed)
        put(AIR_PURIFIER_BOOST_SPEED_KEY, boostSpeed)
        put(AIR_PURIFIER_SLEEP_SPEED_KEY, sleepSpeed)
        put(AIR_PURIFIER_IS_LOCKED_KEY, isLocked)
        put(AIR_PURIFIER_IS_FAN_ON_KEY, isFanOn)
        put(AIR_PURIFIER_LED_MODE_KEY, ledMode)
        put(AIR_PURIFIER_IS_SOUND_ON_KEY, isSoundOn)
        put(AIR_PURIFIER_REMAINING_FILTER_LIFETIME_PERCENTAGE, remainingFilterLifetimePercentage)
    }
}

private const val AIR_PURIFIER_OPERATION_MODE_KEY = "operational_mode"
private const val AIR_PURIFIER_MANUAL_SPEED_KEY = "manual_speed"
private const val AIR_PURIFIER_AUTO_SPEED_KEY = "auto_speed"
private const val AIR_PURIFIER_BOOST_SPEED_KEY = "boost_speed"
private const val AIR_PURIFIER_SLEEP_SPEED_KEY = "sleep_speed"
private const val AIR_PURIFIER_IS_LOCKED_KEY = "is_locked"
private const val AIR_PURIFIER_IS_FAN_ON_KEY = "is_fan_on"
private const val AIR_PURIFIER_LED_MODE_KEY = "led_mode"
private const val AIR_PURIFIER_IS_SOUND_ON_KEY = "is_sound_on"
private const val AIR_PURIFIER_REMAINING_FILTER_LIFETIME_PERCENTAGE = "remaining_filter_lifetime_percentage"
