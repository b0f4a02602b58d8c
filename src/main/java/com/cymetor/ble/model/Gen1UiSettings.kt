/*
 * Holds a first-generation device's UI settings: radon colour thresholds, a radon window in days,
 * light and sound levels, and start and end day times, with default() supplying a fixed preset.
 * Sound and Light each wrap one byte value. Each enum maps a byte back to an entry through a
 * lookup built once in its companion, and returns null for a byte that matches no entry.
 */
package com.cymetor.ble.model

data class Gen1UiSettings(
    val radonLevels: ColorThreshold,
    val radonWindowDays: Int,
    val light: Light,
    val sound: Sound,
    val startDayTime: Int,
    val endDayTime: Int,
) : UiSettings {
    companion object {
        fun default(): UiSettings =
            Gen1UiSettings(
                radonLevels = ColorThreshold(100, 150),
                radonWindowDays = 100,
                light = Light.LIGHT_AUTO,
                sound = Sound.SOUND_AUTO,
                startDayTime = 9,
                endDayTime = 21,
            )
    }

    enum class Sound(
        internal val value: Byte,
    ) {
        SOUND_OFF(0x00),
        SOUND_LOW(0x01),
        SOUND_MEDIUM(0x02),
        SOUND_HIGH(0x03),
        SOUND_AUTO(0x04),
        ;

        companion object {
            /**
             * Keys are the entries' byte values, so valueOf(Byte) is a plain map lookup. An
             * unmapped byte such as 0x05 gives null, whereas the enum's generated valueOf(String)
             * throws.
             */
            private val map: Map<Byte, Sound> = entries.associateBy { it.value }

            fun valueOf(value: Byte): Sound? = map[value]
        }
    }

    enum class Light(
        internal val value: Byte,
    ) {
        LIGHT_OFF(0x00),
        LIGHT_LOW(0x01),
        LIGHT_MEDIUM(0x02),
        LIGHT_HIGH(0x03),
        LIGHT_AUTO(0x04),
        ;

        companion object {
            private val map: Map<Byte, Light> = entries.associateBy { it.value }

            fun valueOf(value: Byte): Light? = map[value]
        }
    }
}
