/*
 * Holds a device's UI settings and turns them into a 12-byte command. command() puts the wave and
 * business settings into the same two-byte slot by OR-ing their bytes. It writes the LED limit and
 * the VOC thresholds as pairs, with the getLowByteFromUInt16 byte before the getHighByteFromUInt16
 * byte, and writes each humidity threshold as one byte. The nested enums read raw integers back
 * through fromInt and fall back to UNKNOWN for values they don't list.
 */
package com.cymetor.ble.model

import com.cymetor.ble.getHighByteFromUInt16
import com.cymetor.ble.getLowByteFromUInt16
import kotlin.experimental.or

data class MerlinUiSettings(
    val waveSetting: WaveSetting,
    val businessConfig: BusinessConfig,
    val ledBrightness: LedBrightness,
    val humidityLevelsUpper: ColorThreshold,
    val humidityLevelsLower: ColorThreshold,
    val vocLevels: ColorThreshold
) : UiSettings {

    /**
     * The byte order here is the command layout, so reordering entries changes what the receiver
     * reads.
     */
    internal fun command(): ByteArray {
        // The OR keeps both settings apart only because their bits differ: wave ON is 1 and B2C is
        // 2. UNKNOWN (0xFF) in either setting covers all of the other's low-byte bits.
        val bytes = byteArrayOf(
            (getLowByteFromUInt16(waveSetting.value) or getLowByteFromUInt16(businessConfig.value)),
            (getHighByteFromUInt16(waveSetting.value) or getHighByteFromUInt16(businessConfig.value)),
            getLowByteFromUInt16(ledBrightness.limit),
            getHighByteFromUInt16(ledBrightness.limit),
            humidityLevelsUpper.yellowLevel.toByte(),
            humidityLevelsUpper.redLevel.toByte(),
            humidityLevelsLower.yellowLevel.toByte(),
            humidityLevelsLower.redLevel.toByte(),
            getLowByteFromUInt16(vocLevels.yellowLevel),
            getHighByteFromUInt16(vocLevels.yellowLevel),
            getLowByteFromUInt16(vocLevels.redLevel),
            getHighByteFromUInt16(vocLevels.redLevel),
        )
        return bytes
    }

    enum class WaveSetting(val value: Int) {
        OFF(0),
        ON(1),
        UNKNOWN(0xFF);

        val isOn: Boolean
            get() = this == ON

        companion object {
            fun fromInt(value: Int): WaveSetting {
                // Any value not listed maps to UNKNOWN. For example, 3 gives UNKNOWN here.
                return WaveSetting.entries.find { it.value == value } ?: UNKNOWN
            }
        }
    }

    enum class BusinessConfig(val value: Int) {
        A4B(0),
        B2C(2),
        UNKNOWN(0xFF);

        val isB2COn: Boolean
            get() = this == B2C

        companion object {
            fun fromInt(value: Int): BusinessConfig {
                return BusinessConfig.entries.find { it.value == value } ?: UNKNOWN
            }
        }
    }

    enum class LedBrightness(val limit: Int) {
        MAX(0),
        /**
         * fromInt turns every limit except 0 into UNKNOWN, and command() then writes it back as
         * 0xFFFF.
         */
        UNKNOWN(0xFFFF);

        companion object {
            fun fromInt(value: Int): LedBrightness {
                return LedBrightness.entries.find { it.limit == value } ?: UNKNOWN
            }
        }
    }

    companion object {
        const val HUMIDITY_UPPER_RED = 70
        const val HUMIDITY_UPPER_YELLOW = 60
        const val HUMIDITY_LOWER_RED = 25
        const val HUMIDITY_LOWER_YELLOW = 30

        const val VOC_RED = 2000
        const val VOC_YELLOW = 250

        /**
         * The declared return type is UiSettings, so a caller must cast to MerlinUiSettings to
         * reach command().
         */
        fun default(): UiSettings {
            return MerlinUiSettings(
                waveSetting = WaveSetting.ON,
                businessConfig = BusinessConfig.B2C,
                ledBrightness = LedBrightness.MAX,
                vocLevels = ColorThreshold(
                    yellowLevel = VOC_YELLOW,
                    redLevel = VOC_RED
                ),
                humidityLevelsUpper = ColorThreshold(
                    yellowLevel = HUMIDITY_UPPER_YELLOW,
                    redLevel = HUMIDITY_UPPER_RED
                ),
                humidityLevelsLower = ColorThreshold(
                    yellowLevel = HUMIDITY_LOWER_YELLOW,
                    redLevel = HUMIDITY_LOWER_RED
                )
            )
        }
    }
}
