package com.cymetor.ble.parse.gen1

import com.cymetor.ble.getHighByteFromUInt16
import com.cymetor.ble.getLowByteFromUInt16
import com.cymetor.ble.model.ColorThreshold
import com.cymetor.ble.model.Gen1UiSettings
import com.cymetor.ble.uInt16
import com.cymetor.ble.uInt8

/**
 * Settings bytes, the same in the set command and in the get response, where they follow the
 * 3-byte header (command, status, sub-command): radon yellow and red levels (two bytes each, low
 * byte first), radon window in days, light, sound, and the hours the day starts and ends.
 */
private const val SETTINGS_POS = 3
private const val SETTINGS_SIZE = 9

fun Gen1UiSettings.asByteArray(): ByteArray = byteArrayOf(
    getLowByteFromUInt16(radonLevels.yellowLevel),
    getHighByteFromUInt16(radonLevels.yellowLevel),
    getLowByteFromUInt16(radonLevels.redLevel),
    getHighByteFromUInt16(radonLevels.redLevel),
    radonWindowDays.toByte(),
    light.value,
    sound.value,
    startDayTime.toByte(),
    endDayTime.toByte(),
)

fun ByteArray.asUiSettings(): Gen1UiSettings {
    check(size >= SETTINGS_POS + SETTINGS_SIZE) { "UI settings need ${SETTINGS_POS + SETTINGS_SIZE} bytes, got $size" }
    val settings = copyOfRange(SETTINGS_POS, SETTINGS_POS + SETTINGS_SIZE)
    return Gen1UiSettings(
        radonLevels = ColorThreshold(uInt16(settings[1], settings[0]), uInt16(settings[3], settings[2])),
        radonWindowDays = uInt8(settings[4]),
        light = Gen1UiSettings.Light.valueOf(settings[5]) ?: error("Unknown light setting ${settings[5]}"),
        sound = Gen1UiSettings.Sound.valueOf(settings[6]) ?: error("Unknown sound setting ${settings[6]}"),
        startDayTime = uInt8(settings[7]),
        endDayTime = uInt8(settings[8]),
    )
}
