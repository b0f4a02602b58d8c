/*
 * Maps devices to a type and answers capability questions for each type. Each DeviceType keeps a
 * string value and a hardware Platform, which defaults to UNDEFINED; toString returns the value,
 * and name lookup matches against it. The companion resolves a type either from a numeric serial
 * number, using fixed ranges, or from any value by its string form. The extension functions below
 * are exhaustive whens over types or platforms, so adding an enum entry forces each of them to be
 * updated.
 */
package com.cymetor.shared.domain.model

import org.koin.core.component.KoinComponent
import com.cymetor.shared.feature.FeatureFlagsManager

enum class DeviceType(
    private val value: String,
    val platform: Platform = Platform.UNDEFINED,
) : KoinComponent {
    WAVE("WAVE", Platform.GEN_1_PLATFORM),
    WAVE_GEN2("WAVE_GEN2", Platform.GRIFFIN),
    WAVE_MINI("WAVE_MINI", Platform.MERLIN),
    WAVE_PLUS("WAVE_PLUS", Platform.GRIFFIN),
    HUB("HUB", Platform.PUFFIN),
    VIEW_PLUS("VIEW_PLUS", Platform.ALBATROSS),
    VIEW_POLLUTION("VIEW_POLLUTION", Platform.ALBATROSS),
    VIEW_RADON("VIEW_RADON", Platform.ALBATROSS),
    WAVE_ENHANCE("WAVE_ENHANCE", Platform.TERN),
    AIR_PURIFIER("AIR_PURIFIER", Platform.HUMMINGBIRD),
    HOME_GEN2("HOME_GEN2", Platform.RAVEN),
    /**
     * HOME and UNKNOWN fall back to the UNDEFINED platform, so isSupported reports false for them.
     */
    HOME("HOME"),
    UNKNOWN("UNKNOWN");

    override fun toString(): String = value

    companion object {
        /**
         * mapOf keeps declaration order, so fromSerialNumber returns the type of the first range
         * that contains the number; WAVE_ENHANCE owns two ranges.
         */
        private val serialNumberRanges: Map<LongRange, DeviceType> = mapOf(
            (2900000001..2900999999L) to WAVE,
            (2950000001..2950999999L) to WAVE_GEN2,
            (2930000001..2930999999L) to WAVE_PLUS,
            (2920000001..2920999999L) to WAVE_MINI,
            (2810000001..2810999999L) to HUB,
            (2960000001..2960999999L) to VIEW_PLUS,
            (2980000001..2989000000L) to VIEW_POLLUTION,
            (2989000001..2989999999L) to VIEW_RADON,
            (3210000001..3219999998L) to WAVE_ENHANCE,
            (3220000001..3229999998L) to WAVE_ENHANCE,
            (3250000001..3259999998L) to HOME_GEN2,
            (4100000001..4109999998L) to AIR_PURIFIER,
        )

        /**
         * For example, "2930000500" lies in the WAVE_PLUS range. A number in no range gives
         * UNKNOWN, and a non-numeric string makes toLong throw NumberFormatException.
         */
        fun fromSerialNumber(serialNumber: String): DeviceType {
            val intSerialNumber = serialNumber.toLong()
            return serialNumberRanges
                .entries
                .firstOrNull { intSerialNumber in it.key }
                ?.value
                ?: UNKNOWN
        }

        /**
         * A DeviceType passes through unchanged. Any other value is uppercased and compared with
         * each entry's string, so "wave_plus" gives WAVE_PLUS; if nothing matches, the result is
         * null.
         */
        fun fromOrNull(value: Any): DeviceType? = value as? DeviceType
            ?: entries.firstOrNull { it.toString() == value.toString().uppercase() }

        /**
         * Uses the same lookup as fromOrNull but throws IllegalArgumentException instead of
         * returning null.
         */
        fun from(value: Any): DeviceType = fromOrNull(value)
            ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}

/**
 * Support is decided by platform alone: every defined platform is supported, and UNDEFINED is not.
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
 * Checks the platform rather than the type, so any type on TERN counts.
 */
fun DeviceType.isTern(): Boolean = this.platform == Platform.TERN

/**
 * Only VIEW_PLUS and WAVE_ENHANCE report a sleep feature.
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
 * HOME_GEN2 maps to a back-button press and WAVE_ENHANCE to a front-button press; every other type
 * uses NONE.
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

/**
 * Radon is reported for WAVE, WAVE_GEN2, WAVE_PLUS, HOME_GEN2, VIEW_PLUS and VIEW_RADON.
 */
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
 * Only HUB and AIR_PURIFIER report no battery; UNKNOWN counts as battery-powered.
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
