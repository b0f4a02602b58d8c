/*
 * Turns a raw Merlin UI-settings BLE payload into a MerlinUiSettings model. parse logs the payload
 * and rejects anything shorter than 14 bytes. It then drops the first two bytes, renders the rest
 * as hex text and passes it to parseHexData, which reads it back two characters per byte and
 * decodes flags, LED brightness and colour levels into the private UISettings record. parse then
 * pairs each yellow and red level into a ColorThreshold for upper humidity, lower humidity and
 * VOC.
 */
package com.cymetor.ble.parse.merlin

import com.cymetor.ble.asHexString
import com.cymetor.ble.model.ColorThreshold
import com.cymetor.ble.model.MerlinUiSettings
import com.cymetor.lib.logging.Logger

private val logger = Logger("MerlinUiSettingsParser")

object UiSettingParser {
    // Two skipped bytes plus the twelve that parseHexData reads (indices 0 to 11 of the slice).
    private const val MIN_DATA_SIZE = 14
    // Payload offset where the settings start, so bytes[0] in parseHexData is payload byte 2.
    private const val WAVE_SETTING_POSITION = 2

    fun parse(byteArray: ByteArray): MerlinUiSettings {
        logger.info("Merlin UiSettings received.", "ble_res" to byteArray.asHexString())
        // A shorter payload would make parseHexData index past its list, so it is rejected here
        // with an IllegalArgumentException after logging.
        if (byteArray.size < MIN_DATA_SIZE) {
            val errorMessage = "Invalid Merlin UiSettings data received. Expected $MIN_DATA_SIZE bytes, received ${byteArray.size} bytes."
            logger.error(errorMessage)
            throw IllegalArgumentException(errorMessage)
        }
        logger.info("Parsing Merlin UiSettings.")
        val settings =
                parseHexData(byteArray.sliceArray(WAVE_SETTING_POSITION until byteArray.size).asHexString(""))
        val humidityLower = ColorThreshold(settings.humidityLowerYellowLevel, settings.humidityLowerRedLevel)
        val humidityUpper = ColorThreshold(settings.humidityUpperYellowLevel, settings.humidityUpperRedLevel)
        val voc = ColorThreshold(settings.vocYellowLevel, settings.vocRedLevel)
        // Arguments are positional, and upper humidity comes before lower here even though they
        // were built in the opposite order.
        return MerlinUiSettings(
            settings.waveSetting, settings.businessSetting, settings.ledBrightness,
            humidityUpper, humidityLower, voc
        )
    }

    private fun parseHexData(hexData: String): UISettings {
        // Each two-character chunk parsed in base 16 gives 0 to 255, so there is no sign
        // extension; for example "FF" becomes 255.
        val bytes = hexData.chunked(2).map { it.toInt(16) }

        // Little-endian 16-bit field holding the wave setting (bit 0) and business config (bit 1)
        val settingFlags = (bytes[1] shl 8) or bytes[0]

        // fromInt for businessSetting receives 0 or 2, not 0 or 1. The VOC levels are
        // little-endian 16-bit values, so bytes[8]=0x20 and bytes[9]=0x03 give 800, while humidity
        // levels are single bytes. Anything past bytes[11] is ignored.
        return UISettings(
            waveSetting = MerlinUiSettings.WaveSetting.fromInt(settingFlags and 1),
            businessSetting = MerlinUiSettings.BusinessConfig.fromInt(settingFlags and 2),
            ledBrightness = MerlinUiSettings.LedBrightness.fromInt(bytes[2] or (bytes[3] shl 8)),
            humidityUpperYellowLevel = bytes[4],
            humidityUpperRedLevel = bytes[5],
            humidityLowerYellowLevel = bytes[6],
            humidityLowerRedLevel = bytes[7],
            vocYellowLevel = (bytes[9] shl 8) or bytes[8],
            vocRedLevel = (bytes[11] shl 8) or bytes[10]
        )
    }

    // Holds the decoded fields before they are grouped into ColorThreshold pairs.
    private data class UISettings(
        val waveSetting: MerlinUiSettings.WaveSetting,
        val businessSetting: MerlinUiSettings.BusinessConfig,
        val ledBrightness: MerlinUiSettings.LedBrightness,
        val humidityUpperYellowLevel: Int,
        val humidityUpperRedLevel: Int,
        val humidityLowerYellowLevel: Int,
        val humidityLowerRedLevel: Int,
        val vocYellowLevel: Int,
        val vocRedLevel: Int
    )
}
