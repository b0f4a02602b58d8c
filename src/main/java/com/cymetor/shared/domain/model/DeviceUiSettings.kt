/*
 * Models each device family's display settings as a sealed set of three data classes, with one
 * function per family that builds its default settings. Because the interface is sealed, a `when`
 * over DeviceUiSettings can cover Merlin, Gen1 and Griffin without an else branch. Adding a family
 * makes such `when` expressions non-exhaustive until they handle it.
 */
package com.cymetor.shared.domain.model

sealed interface DeviceUiSettings {
    /**
     * Merlin has humidity and VOC thresholds but no radon or CO2 threshold.
     */
    data class Merlin(
        val waveSetting: WaveSetting,
        val businessConfig: MerlinBusinessConfig,
        val ledBrightness: LedBrightness,
        val humidityLevelsUpper: ColorThreshold,
        val humidityLevelsLower: ColorThreshold,
        val vocLevels: ColorThreshold,
    ) : DeviceUiSettings

    /**
     * Nothing here checks the Int fields for range, or that startDayTime comes before endDayTime.
     */
    data class Gen1(
        val radonLevels: ColorThreshold,
        val radonWindowDays: Int,
        val light: Gen1Light,
        val sound: Sound,
        val startDayTime: Int,
        val endDayTime: Int,
    ) : DeviceUiSettings

    /**
     * Griffin is the only family with a CO2 threshold, an alive indicator and an alarm.
     */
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

/**
 * The two humidity pairs run in opposite directions: the upper pair has red above yellow (70 over
 * 60), while the lower pair has red below yellow (25 under 30).
 */
fun merlinDefaultUiSettings() = DeviceUiSettings.Merlin(
    waveSetting = WaveSetting.ON,
    businessConfig = MerlinBusinessConfig.B2C,
    ledBrightness = LedBrightness.MAX,
    humidityLevelsUpper = ColorThreshold(
        yellowLevel = 60,
        redLevel = 70,
    ),
    humidityLevelsLower = ColorThreshold(
        yellowLevel = 30,
        redLevel = 25,
    ),
    vocLevels = ColorThreshold(
        yellowLevel = 250,
        redLevel = 2000,
    ),
)

/**
 * Humidity and VOC defaults repeat Merlin's numbers as separate literals, so editing one builder
 * leaves the other unchanged.
 */
fun griffinDefaultUiSettings() = DeviceUiSettings.Griffin(
    humidityLevelsUpper = ColorThreshold(
        yellowLevel = 60,
        redLevel = 70,
    ),
    humidityLevelsLower = ColorThreshold(
        yellowLevel = 30,
        redLevel = 25,
    ),
    radonLevels = ColorThreshold(
        yellowLevel = 100,
        redLevel = 150,
    ),
    vocLevels = ColorThreshold(
        yellowLevel = 250,
        redLevel = 2000,
    ),
    co2Levels = ColorThreshold(
        yellowLevel = 800,
        redLevel = 1000,
    ),
    light = Light.LIGHT_AUTO,
    sound = Sound.SOUND_AUTO,
    aliveIndicator = AliveIndicator.ENABLED,
    alarm = Alarm.ENABLED,
    b2cSetting = BusinessConfig.B2C,
)

/**
 * Gen1 carries only a radon color threshold, matching Griffin's 100/150.
 */
fun gen1DefaultUiSettings() = DeviceUiSettings.Gen1(
    radonLevels = ColorThreshold(
        yellowLevel = 100,
        redLevel = 150,
    ),
    radonWindowDays = 100,
    light = Gen1Light.LIGHT_AUTO,
    sound = Sound.SOUND_AUTO,
    startDayTime = 9,
    endDayTime = 21,
)
