package com.cymetor.shared.domain.model

/**
 * Sealed, so a when over these variants needs no else branch. Each variant carries its own
 * threshold set.
 */
sealed interface DeviceUiSettings {
    /**
     * Humidity has separate upper and lower thresholds here and in Griffin.
     */
    data class Merlin(
        val waveSetting: WaveSetting,
        val businessConfig: MerlinBusinessConfig,
        val ledBrightness: LedBrightness,
        val humidityLevelsUpper: ColorThreshold,
        val humidityLevelsLower: ColorThreshold,
        val vocLevels: ColorThreshold,
    ) : DeviceUiSettings

    data class Gen1(
        val radonLevels: ColorThreshold,
        val radonWindowDays: Int,
        val light: Gen1Light,
        val sound: Sound,
        val startDayTime: Int,
        val endDayTime: Int,
    ) : DeviceUiSettings

    data class Griffin(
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
    ) : DeviceUiSettings
}
