/*
 * Decodes a raw UI-settings buffer into GriffinUiSettings. Bytes 18 and 19 carry packed enum
 * settings in their nibbles. Bytes 2 to 5 are single-byte humidity thresholds, and bytes 6 to 17
 * are two-byte radon, VOC and CO2 thresholds. Each enum lookup must succeed or parse throws, so a
 * result is only produced when every setting maps to a known value. The object is stateless.
 */
package com.cymetor.ble.parse.griffin

import com.cymetor.ble.asHexString
import com.cymetor.ble.getLowerNibbleVal
import com.cymetor.ble.getUpperNibbleVal
import com.cymetor.ble.model.ColorThreshold
import com.cymetor.ble.model.GriffinUiSettings
import com.cymetor.ble.uInt16
import kotlin.experimental.and

/**
 * Parser for Wave Plus UI settings.
 * Stateless.
 */
object UiSettingParser {

    /**
     * Byte offsets into the buffer; each two-byte threshold uses its offset and the next byte, and
     * the light/sound and indicator/alarm pairs share a byte.
     */
    private const val CO2_RED_LEVEL_POS = 16
    private const val CO2_YELLOW_LEVEL_POS = 14
    private const val HUMIDITY_LOWER_RED_LEVEL_POS = 5
    private const val HUMIDITY_LOWER_YELLOW_LEVEL_POS = 4
    private const val HUMIDITY_UPPER_RED_LEVEL_POS = 3
    private const val HUMIDITY_UPPER_YELLOW_LEVEL_POS = 2
    private const val RADON_RED_LEVEL_POS = 8
    private const val RADON_YELLOW_LEVEL_POS = 6
    private const val VOC_RED_LEVEL_POS = 12
    private const val VOC_YELLOW_LEVEL_POS = 10
    private const val INDICATOR_SETTINGS_POS = 19
    private const val SOUND_SETTING_POS = 18
    private const val LIGHT_SETTINGS_POS = 18
    private const val ALARM_SETTING_POS = 19

    /**
     * Reads up to index 19, so the buffer needs at least 20 bytes or indexing throws.
     */
    fun parse(byteArray: ByteArray): GriffinUiSettings {
        val light: GriffinUiSettings.Light? =
            GriffinUiSettings.Light.valueOf(getLowerNibbleVal(byteArray[LIGHT_SETTINGS_POS]))
        // error() wraps the IllegalArgumentException as its message, so the thrown type is
        // IllegalStateException.
        light ?: error(
            IllegalArgumentException("Build Wave Plus UI settings failed. Unable to parse light setting from raw data ${byteArray.asHexString()}.")
        )

        val sound: GriffinUiSettings.Sound? =
            GriffinUiSettings.Sound.valueOf(getUpperNibbleVal(byteArray[SOUND_SETTING_POS]))
        sound ?: error(
            IllegalArgumentException("Build Wave Plus UI settings failed. Unable to parse sound setting from raw data ${byteArray.asHexString()}.")
        )

        val indicator: GriffinUiSettings.AliveIndicator? =
            GriffinUiSettings.AliveIndicator.valueOf(getLowerNibbleVal(byteArray[INDICATOR_SETTINGS_POS]))
        indicator ?: error(
            IllegalArgumentException("Build Wave Plus UI settings failed. Unable to parse indicator setting from raw data ${byteArray.asHexString()}.")
        )

        val alarm: GriffinUiSettings.Alarm? =
            GriffinUiSettings.Alarm.valueOf(
                (getUpperNibbleVal(byteArray[ALARM_SETTING_POS]) and 1)
                    .toByte()
            )
        alarm ?: error(
            IllegalArgumentException("Build Wave Plus UI settings failed. Unable to parse alarm setting from raw data ${byteArray.asHexString()}.")
        )

        val b2c: GriffinUiSettings.BusinessConfig? =
            GriffinUiSettings.BusinessConfig.valueOf((getUpperNibbleVal(byteArray[ALARM_SETTING_POS]) and 2).toByte())
        b2c ?: error(
            IllegalArgumentException("Build Wave Plus UI settings failed. Unable to parse b2c setting from raw data ${byteArray.asHexString()}.")
        )

        return GriffinUiSettings(
            humidityLevelsUpper = ColorThreshold(
                uInt16(0.toByte(), byteArray[HUMIDITY_UPPER_YELLOW_LEVEL_POS]),
                uInt16(0.toByte(), byteArray[HUMIDITY_UPPER_RED_LEVEL_POS])
            ),
            humidityLevelsLower = ColorThreshold(
                uInt16(0.toByte(), byteArray[HUMIDITY_LOWER_YELLOW_LEVEL_POS]),
                uInt16(0.toByte(), byteArray[HUMIDITY_LOWER_RED_LEVEL_POS])
            ),
            radonLevels = ColorThreshold(
                uInt16(byteArray[RADON_YELLOW_LEVEL_POS + 1], byteArray[RADON_YELLOW_LEVEL_POS]),
                uInt16(byteArray[RADON_RED_LEVEL_POS + 1], byteArray[RADON_RED_LEVEL_POS])
            ),
            vocLevels = ColorThreshold(
                uInt16(byteArray[VOC_YELLOW_LEVEL_POS + 1], byteArray[VOC_YELLOW_LEVEL_POS]),
                uInt16(byteArray[VOC_RED_LEVEL_POS + 1], byteArray[VOC_RED_LEVEL_POS])
            ),
            co2Levels = ColorThreshold(
                uInt16(byteArray[CO2_YELLOW_LEVEL_POS + 1], byteArray[CO2_YELLOW_LEVEL_POS]),
                uInt16(byteArray[CO2_RED_LEVEL_POS + 1], byteArray[CO2_RED_LEVEL_POS])
            ),
            light = light,
            sound = sound,
            aliveIndicator = indicator,
            alarm = alarm,
            b2cSetting = b2c
        )
    }
}
