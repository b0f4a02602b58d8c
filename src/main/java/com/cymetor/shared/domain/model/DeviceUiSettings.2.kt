package com.cymetor.shared.domain.model

/**
 * Builds a new Merlin defaults object on every call. Humidity thresholds run downward (orange at
 * 30, red at 25), unlike temperature and VOC.
 */
fun merlinDefaultUiSettings() = DeviceUiSettings.Merlin(
    waveSetting = WaveSetting.ON,
    businessConfig = MerlinBusinessConfig.B2C,
    ledBrightness = LedBrightness.MAX,
    ledScaleTemperatureThreshold = ColorThreshold(
        orangeFrom = 60,
        redFrom = 70,
    ),
    ledScaleHumidityThreshold = ColorThreshold(
        orangeFrom = 30,
        redFrom = 25,
    ),
    ledScaleVocThreshold = ColorThreshold(
        orangeFrom = 250,
        redFrom = 2000,
    ),
)

/**
 * Griffin defaults; humidity again puts red below orange, so threshold order differs per sensor.
 */
fun griffinDefaultUiSettings() = DeviceUiSettings.Griffin(
    temperatureColorThreshold = ColorThreshold(
        orangeFrom = 60,
        redFrom = 70,
    ),
    humidityColorThreshold = ColorThreshold(
        orangeFrom = 30,
        redFrom = 25,
    ),
    co2ColorThreshold = ColorThreshold(
        orangeFrom = 100,
        redFrom = 150,
    ),
    lightColorThreshold = ColorThreshold(
        orangeFrom = 250,
        redFrom = 2000,
    ),
    vocColorThreshold = ColorThreshold(
        orangeFrom = 800,
        redFrom = 1000,
    ),
    light = Light.LIGHT_AUTO,
    sound = Sound.SOUND_AUTO,
    aliveIndicator = AliveIndicator.ENABLED,
    alarm = Alarm.ENABLED,
    businessConfig = BusinessConfig.B2C,
)

/**
 * Gen1 carries only a CO2 color threshold, matching Griffin's 100/150.
 */
fun gen1DefaultUiSettings() = DeviceUiSettings.Gen1(
    co2ColorThreshold = ColorThreshold(
        orangeFrom = 100,
        redFrom = 150,
    ),
    dangerousMoldThreshold = 100,
    light = Gen1Light.LIGHT_AUTO,
    sound = Sound.SOUND_AUTO,
    ledTimerStart = 9,
    ledTimerStop = 21,
)
