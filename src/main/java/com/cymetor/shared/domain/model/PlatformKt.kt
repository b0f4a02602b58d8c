@file:JvmName("PlatformKt")

package com.cymetor.shared.domain.model

/**
 * UNDEFINED is in none of these lists, so every check in this file returns false for it.
 */
val supportedFirmwareUpdatePlatforms: List<Platform> =
    listOf(Platform.GRIFFIN, Platform.MERLIN, Platform.TERN, Platform.RAVEN)

fun Platform.isFirmwareUpdateSupported(): Boolean {
    return supportedFirmwareUpdatePlatforms.contains(this)
}

/**
 * Same members as the firmware list but a separate list, so changing one leaves the other as is.
 */
val supportedSmartlinkDatapathPlatforms: List<Platform> =
    listOf(Platform.GRIFFIN, Platform.MERLIN, Platform.TERN, Platform.RAVEN)

fun Platform.isSmartlinkDatapathSupported(): Boolean {
    return supportedSmartlinkDatapathPlatforms.contains(this)
}

/**
 * Shares no platform with the Smartlink or BLE lists.
 */
val supportedWifiDatapathPlatforms: List<Platform> =
    listOf(Platform.ALBATROSS, Platform.HUMMINGBIRD)

fun Platform.isWifiDatapathSupported(): Boolean {
    return supportedWifiDatapathPlatforms.contains(this)
}

/**
 * Holds every Smartlink platform plus GEN_1_PLATFORM, which is BLE-only.
 */
val supportedBleDatapathPlatforms: List<Platform> =
    listOf(Platform.GRIFFIN, Platform.MERLIN, Platform.TERN, Platform.RAVEN, Platform.GEN_1_PLATFORM)

fun Platform.isBleDatapathSupported(): Boolean {
    return supportedBleDatapathPlatforms.contains(this)
}

/**
 * Every platform except HUMMINGBIRD and UNDEFINED.
 */
val supportedAvailabilityCheckPlatforms: List<Platform> =
    listOf(
        Platform.ALBATROSS,
        Platform.GEN_1_PLATFORM,
        Platform.GRIFFIN,
        Platform.MERLIN,
        Platform.PUFFIN,
        Platform.TERN,
        Platform.RAVEN,
    )

fun Platform.isAvailabilityCheckSupported(): Boolean {
    return supportedAvailabilityCheckPlatforms.contains(this)
}

/**
 * Defines which platforms require reinserting the batteries.
 */
val requiresReinsertingBatteries: List<Platform> =
    listOf(Platform.GRIFFIN, Platform.MERLIN)

/**
 * Returns true if the platform requires reinserting the batteries.
 */
fun Platform.requiresReinsertingBatteries(): Boolean {
    // Without parentheses this name is the list property, not this function, so it does not
    // recurse.
    return requiresReinsertingBatteries.contains(this)
}

/**
 * Defines if the platform has a sample delay up to 1 hour.
 */
val sampleDelayUpTo1Hour: List<Platform> =
    listOf(Platform.GEN_1_PLATFORM, Platform.GRIFFIN, Platform.MERLIN)

/**
 * Returns true if the platform has a sample delay up to 1 hour.
 */
fun Platform.hasSampleDelayUpTo1Hour(): Boolean {
    return sampleDelayUpTo1Hour.contains(this)
}

/**
 * Defines which platforms support device settings.
 */
val supportedDeviceSettingsPlatforms: List<Platform> =
    listOf(Platform.GEN_1_PLATFORM, Platform.GRIFFIN, Platform.MERLIN, Platform.TERN, Platform.RAVEN)

/**
 * Checks if the platform supports device settings.
 */
fun Platform.isDeviceSettingsSupported(): Boolean {
    return supportedDeviceSettingsPlatforms.contains(this)
}

/**
 * Defines which platforms support connectivity state.
 */
val supportedConnectivityStatePlatforms: List<Platform> =
    listOf(Platform.GEN_1_PLATFORM, Platform.GRIFFIN, Platform.MERLIN, Platform.TERN, Platform.RAVEN)

/**
 * Checks if the platform supports connectivity state.
 */
fun Platform.isConnectivityStateSupported(): Boolean {
    return supportedConnectivityStatePlatforms.contains(this)
}

/**
 * Defines which platforms support radon calibration info.
 */
val supportedRadonCalibrationInfo: List<Platform> =
    listOf(Platform.ALBATROSS, Platform.GEN_1_PLATFORM, Platform.GRIFFIN, Platform.MERLIN, Platform.PUFFIN, Platform.TERN)

/**
 * Checks if the platform supports radon calibration info.
 */
fun Platform.isRadonCalibrationInfoSupported(): Boolean {
    // PUFFIN is included here but RAVEN is not.
    return supportedRadonCalibrationInfo.contains(this)
}

/**
 * Defines which platforms support radon countdown.
 */
val supportedRadonCountdown: List<Platform> =
    listOf(Platform.GEN_1_PLATFORM, Platform.GRIFFIN, Platform.RAVEN)

/**
 * Checks if the platform supports radon countdown.
 */
fun Platform.isRadonCountdownSupported(): Boolean {
    // Leaves out MERLIN and TERN, though both have calibration info.
    return supportedRadonCountdown.contains(this)
}

/**
 * Defines which platforms support previous segments.
 */
val supportedPreviousSegments: List<Platform> =
    listOf(Platform.ALBATROSS, Platform.GEN_1_PLATFORM, Platform.GRIFFIN, Platform.MERLIN, Platform.HUMMINGBIRD, Platform.TERN, Platform.RAVEN)

/**
 * Checks if the platform supports previous segments.
 */
fun Platform.isPreviousSegmentsSupported(): Boolean {
    return supportedPreviousSegments.contains(this)
}

val supportedByDodoApp: List<Platform> =
    listOf(Platform.GEN_1_PLATFORM)

fun Platform.isSupportedByDodoApp(): Boolean {
    return supportedByDodoApp.contains(this)
}

/**
 * Same members as supportedPreviousSegments: every platform except PUFFIN and UNDEFINED.
 */
val supportedFocusesPlatform: List<Platform> =
    listOf(Platform.ALBATROSS, Platform.GEN_1_PLATFORM, Platform.GRIFFIN, Platform.MERLIN, Platform.HUMMINGBIRD, Platform.TERN, Platform.RAVEN)

fun Platform.isFocusesSupported(): Boolean = supportedFocusesPlatform.contains(this)
