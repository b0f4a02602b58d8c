package com.cymetor.shared.domain.model

import org.koin.core.component.KoinComponent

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
    HOME("HOME"),
    UNKNOWN("UNKNOWN");

    /**
     * fromOrNull matches on this value, so changing it changes parsing.
     */
    override fun toString(): String = value

    companion object {
        /**
         * mapOf keeps insertion order and the first containing range wins. WAVE_ENHANCE has two
         * ranges, and HOME never comes from a serial.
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

        fun fromSerialNumber(serialNumber: String): DeviceType {
            // Throws NumberFormatException on empty or non-numeric input. Out-of-range numbers
            // give UNKNOWN.
            val intSerialNumber = serialNumber.toLong()
            return serialNumberRanges
                .entries
                .firstOrNull { intSerialNumber in it.key }
                ?.value
                ?: UNKNOWN
        }

        /**
         * Input is uppercased before comparing, so "wave_plus" gives WAVE_PLUS.
         */
        fun fromOrNull(value: Any): DeviceType? = value as? DeviceType
            ?: entries.firstOrNull { it.toString() == value.toString().uppercase() }

        fun from(value: Any): DeviceType = fromOrNull(value)
            ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
