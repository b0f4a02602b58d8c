/*
 * Holds a device's colour thresholds plus its light, sound, alive-indicator, alarm and business
 * settings, and turns them into an 18-byte command. default() builds a preset instance. command()
 * reads every field, splits the radon, VOC and CO2 levels into two bytes each, and packs the five
 * enum settings into two bytes with composeByteOfNibbles. Each nested enum carries its wire byte
 * and a reverse lookup from that byte.
 */
package com.cymetor.ble.model

import com.cymetor.ble.composeByteOfNibbles
import com.cymetor.ble.getHighByteFromUInt16
import com.cymetor.ble.getLowByteFromUInt16
import kotlin.experimental.or

public data class GriffinUiSettings(
    val humidityLevelsUpper: ColorThreshold,
    val humidityLevelsLower: ColorThreshold,
    val radonLevels: ColorThreshold,
    val vocLevels: ColorThreshold,
    val co2Levels: ColorThreshold,
    val light: Light,
    val sound: Sound,
    val aliveIndicator: AliveIndicator,
    val alarm: Alarm,
    val b2cSetting: BusinessConfig,
) : UiSettings {

    public companion object {
        private const val HUMIDITY_UPPER_YELLOW = 60
        private const val HUMIDITY_UPPER_RED = 70
        private const val HUMIDITY_LOWER_YELLOW = 30
        private const val HUMIDITY_LOWER_RED = 25
        private const val RADON_YELLOW = 100
        private const val RADON_RED = 150
        private const val VOC_YELLOW = 250
        private const val VOC_RED = 2000
        private const val CO2_YELLOW = 800
        private const val CO2_RED = 1000

        /**
         * Returns the preset typed as UiSettings; VOC red 2000 and the CO2 levels exceed one byte,
         * which the two-byte encoding in command() accommodates.
         */
        public fun default(): UiSettings = GriffinUiSettings(
            ColorThreshold(HUMIDITY_UPPER_YELLOW, HUMIDITY_UPPER_RED),
            ColorThreshold(HUMIDITY_LOWER_YELLOW, HUMIDITY_LOWER_RED),
            ColorThreshold(RADON_YELLOW, RADON_RED),
            ColorThreshold(VOC_YELLOW, VOC_RED),
            ColorThreshold(CO2_YELLOW, CO2_RED),
            Light.LIGHT_AUTO,
            Sound.SOUND_AUTO,
            AliveIndicator.ENABLED,
            Alarm.ENABLED,
            BusinessConfig.B2C,
        )
    }

    public enum class Light(internal val value: Byte) {
        LIGHT_LOW(0x00),
        LIGHT_MEDIUM(0x01),
        LIGHT_HIGH(0x02),
        LIGHT_AUTO(0x03);

        public companion object {
            /**
             * The map is built once from each constant's byte. valueOf(Byte) overloads the
             * generated valueOf(String) and returns null for a byte with no constant, e.g. 0x04
             * for Light.
             */
            private val map = Light.values().associateBy(Light::value)
            public fun valueOf(value: Byte): Light? = map[value]
        }
    }

    public enum class Sound(internal val value: Byte) {
        SOUND_OFF(0x00),
        SOUND_LOW(0x01),
        SOUND_MEDIUM(0x02),
        SOUND_HIGH(0x03),
        SOUND_AUTO(0x04);

        public companion object {
            /**
             * Same byte lookup as Light; 0x05 or any other unlisted byte yields null.
             */
            private val map = Sound.values().associateBy(Sound::value)
            public fun valueOf(value: Byte): Sound? = map[value]
        }
    }

    public enum class Alarm(internal val value: Byte) {
        ENABLED(0x00),
        DISABLED(0x01);

        public companion object {
            private val map = Alarm.values().associateBy(Alarm::value)
            public fun valueOf(value: Byte): Alarm? = map[value]
        }
    }

    public enum class AliveIndicator(internal val value: Byte) {
        ENABLED(0x00),
        ENABLED_IF_BATTERY_LEVEL_LOW(0x01),
        DISABLED(0x02);

        public companion object {
            private val map = AliveIndicator.values().associateBy(AliveIndicator::value)
            public fun valueOf(value: Byte): AliveIndicator? = map[value]
        }
    }

    public enum class BusinessConfig(internal val value: Byte) {
        A4B(0x00),
        /**
         * These bytes leave bit 0 free, so command() can OR the Alarm byte (0x00 or 0x01) into
         * them without the two values overlapping.
         */
        B2C(0x02);

        public companion object {
            private val map = BusinessConfig.values().associateBy(BusinessConfig::value)
            public fun valueOf(value: Byte): BusinessConfig? = map[value]
        }
    }

    /**
     * Field order in the returned array is fixed: humidity upper, humidity lower, then radon, VOC
     * and CO2 pairs, then the two packed setting bytes.
     */
    internal fun command(): ByteArray {

        // toByte keeps only the low 8 bits, e.g. 60 becomes 0x3C.
        val humidityUpperYellowByte: Byte = humidityLevelsUpper.yellowLevel.toByte()
        val humidityUpperRedByte: Byte = humidityLevelsUpper.redLevel.toByte()

        val humidityLowerYellowByte: Byte = humidityLevelsLower.yellowLevel.toByte()
        val humidityLowerRedByte: Byte = humidityLevelsLower.redLevel.toByte()

        // For each two-byte level, the getLowByteFromUInt16 result is placed before the
        // getHighByteFromUInt16 result in the output.
        val radonYellowLSB: Byte = getLowByteFromUInt16(radonLevels.yellowLevel)
        val radonYellowMSB: Byte = getHighByteFromUInt16(radonLevels.yellowLevel)
        val radonRedLSB: Byte = getLowByteFromUInt16(radonLevels.redLevel)
        val radonRedMSB: Byte = getHighByteFromUInt16(radonLevels.redLevel)

        val vocYellowLSB: Byte = getLowByteFromUInt16(vocLevels.yellowLevel)
        val vocYellowMSB: Byte = getHighByteFromUInt16(vocLevels.yellowLevel)
        val vocRedLSB: Byte = getLowByteFromUInt16(vocLevels.redLevel)
        val vocRedMSB: Byte = getHighByteFromUInt16(vocLevels.redLevel)

        val co2YellowLSB: Byte = getLowByteFromUInt16(co2Levels.yellowLevel)
        val co2YellowMSB: Byte = getHighByteFromUInt16(co2Levels.yellowLevel)
        val co2RedLSB: Byte = getLowByteFromUInt16(co2Levels.redLevel)
        val co2RedMSB: Byte = getHighByteFromUInt16(co2Levels.redLevel)

        // sound is passed as the first nibble argument and light as the second; nibble placement
        // is decided by composeByteOfNibbles.
        val lightAndSound: Byte = composeByteOfNibbles(sound.value, light.value)

        // Example: B2C (0x02) or Alarm DISABLED (0x01) gives 0x03, and A4B with ENABLED gives
        // 0x00; this result is combined with the alive-indicator byte.
        val businessConfigAndAlarm: Byte = composeByteOfNibbles(b2cSetting.value or alarm.value,
            aliveIndicator.value)

        // Four humidity bytes plus three pairs of two-byte levels plus two setting bytes make 18
        // bytes.
        return byteArrayOf(humidityUpperYellowByte,
            humidityUpperRedByte,
            humidityLowerYellowByte,
            humidityLowerRedByte,
            radonYellowLSB,
            radonYellowMSB,
            radonRedLSB,
            radonRedMSB,
            vocYellowLSB,
            vocYellowMSB,
            vocRedLSB,
            vocRedMSB,
            co2YellowLSB,
            co2YellowMSB,
            co2RedLSB,
            co2RedMSB,
            lightAndSound,
            businessConfigAndAlarm)
    }
}
