package com.cymetor.shared.domain.model

import com.cymetor.shared.feature.FeatureFlagsManager

/**
 * Only UNDEFINED is unsupported. The when has no else branch, so a new Platform value will not
 * compile until it is listed here.
 */
suspend fun DeviceType.isSupported(featureFlagsManager: FeatureFlagsManager): Boolean =
    when (this.platform) {
        Platform.GEN_1_PLATFORM,
        Platform.ALBATROSS,
        Platform.HUMMINGBIRD,
        Platform.MERLIN,
        Platform.PUFFIN,
        Platform.GRIFFIN,
        Platform.TERN,
        Platform.RAVEN,
        -> true
        Platform.UNDEFINED -> false
    }

fun DeviceType.isHub(): Boolean = this == DeviceType.HUB

fun DeviceType.isAirPurifier(): Boolean = this == DeviceType.AIR_PURIFIER

/**
 * Compares the platform, not the type, so it holds for every DeviceType on the TERN platform.
 */
fun DeviceType.isTern(): Boolean = this.platform == Platform.TERN

/**
 * Only VIEW_PLUS and WAVE_ENHANCE return true. Listing every type without else forces a decision
 * for each new DeviceType.
 */
fun DeviceType.hasSleepFeature(): Boolean = when (this) {
    DeviceType.UNKNOWN -> false
    DeviceType.WAVE_MINI -> false
    DeviceType.WAVE_PLUS -> false
    DeviceType.VIEW_PLUS -> true
    DeviceType.AIR_PURIFIER -> false
    DeviceType.WAVE -> false
    DeviceType.VIEW_RADON -> false
    DeviceType.VIEW_POLLUTION -> false
    DeviceType.WAVE_GEN2 -> false
    DeviceType.HUB -> false
    DeviceType.HOME -> false
    DeviceType.HOME_GEN2 -> false
    DeviceType.WAVE_ENHANCE -> true
}

/**
 * Only HOME_GEN2 (back button) and WAVE_ENHANCE (front button) need a press before BLE connects;
 * all others use NONE.
 */
fun DeviceType.wakeUpMethod(): BleWakeUpMethod = when (this) {
    DeviceType.UNKNOWN -> BleWakeUpMethod.NONE
    DeviceType.WAVE -> BleWakeUpMethod.NONE
    DeviceType.WAVE_GEN2 -> BleWakeUpMethod.NONE
    DeviceType.WAVE_MINI -> BleWakeUpMethod.NONE
    DeviceType.WAVE_PLUS -> BleWakeUpMethod.NONE
    DeviceType.HUB -> BleWakeUpMethod.NONE
    DeviceType.HOME -> BleWakeUpMethod.NONE
    DeviceType.VIEW_PLUS -> BleWakeUpMethod.NONE
    DeviceType.VIEW_POLLUTION -> BleWakeUpMethod.NONE
    DeviceType.VIEW_RADON -> BleWakeUpMethod.NONE
    DeviceType.AIR_PURIFIER -> BleWakeUpMethod.NONE
    DeviceType.HOME_GEN2 -> BleWakeUpMethod.PRESS_ON_BACK_BUTTON
    DeviceType.WAVE_ENHANCE -> BleWakeUpMethod.PRESS_ON_FRONT_BUTTON
}

fun DeviceType.hasRadonSensor(): Boolean = when (this) {
    DeviceType.UNKNOWN -> false
    DeviceType.WAVE_MINI -> false
    DeviceType.HUB -> false
    DeviceType.AIR_PURIFIER -> false
    DeviceType.WAVE -> true
    DeviceType.WAVE_GEN2 -> true
    DeviceType.WAVE_PLUS -> true
    DeviceType.HOME -> false
    DeviceType.HOME_GEN2 -> true
    DeviceType.VIEW_PLUS -> true
    DeviceType.VIEW_POLLUTION -> false
    DeviceType.VIEW_RADON -> true
    DeviceType.WAVE_ENHANCE -> false
}

/**
 * UNKNOWN counts as battery-powered here; only HUB and AIR_PURIFIER return false.
 */
fun DeviceType.hasBattery(): Boolean = when (this) {
    DeviceType.UNKNOWN -> true
    DeviceType.HUB -> false
    DeviceType.AIR_PURIFIER -> false
    DeviceType.WAVE -> true
    DeviceType.WAVE_GEN2 -> true
    DeviceType.WAVE_MINI -> true
    DeviceType.WAVE_PLUS -> true
    DeviceType.VIEW_PLUS -> true
    DeviceType.VIEW_POLLUTION -> true
    DeviceType.VIEW_RADON -> true
    DeviceType.WAVE_ENHANCE -> true
    DeviceType.HOME -> true
    DeviceType.HOME_GEN2 -> true
}
