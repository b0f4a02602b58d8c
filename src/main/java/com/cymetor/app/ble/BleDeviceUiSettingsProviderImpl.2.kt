package com.cymetor.app.ble

import com.cymetor.ble.model.ColorThreshold
import com.cymetor.ble.model.Gen1UiSettings
import com.cymetor.ble.model.GriffinUiSettings
import com.cymetor.ble.model.MerlinUiSettings
import com.cymetor.ble.model.UiSettings
import com.cymetor.shared.domain.model.DeviceUiSettings
import com.cymetor.shared.domain.model.Gen1Light
import com.cymetor.shared.domain.model.LedBrightness
import com.cymetor.shared.domain.model.MerlinBusinessConfig
import com.cymetor.shared.domain.model.Sound
import com.cymetor.shared.domain.model.WaveSetting

/**
 * Exhaustive over the DeviceUiSettings subtypes, so a new subtype fails to compile until it is
 * mapped here. For Griffin, only the threshold groups come from the domain settings. Light, sound,
 * alive indicator, alarm and business config are always sent as fixed values.
 */
fun DeviceUiSettings.asUiSettings(): UiSettings = when (this) {
    is DeviceUiSettings.Griffin -> GriffinUiSettings(
        humidityLevelsUpper = humidityLevelsUpper.asColorThreshold(),
        humidityLevelsLower = humidityLevelsLower.asColorThreshold(),
        radonLevels = radonLevels.asColorThreshold(),
        vocLevels = vocLevels.asColorThreshold(),
        c02Levels = co2Levels.asColorThreshold(),
        light = GriffinUiSettings.Light.LIGHT_AUTO,
        sound = GriffinUiSettings.Sound.SOUND_AUTO,
        aliveIndicator = GriffinUiSettings.AliveIndicator.ENABLED,
        alarm = GriffinUiSettings.Alarm.ENABLED,
        businessConfig = GriffinUiSettings.BusinessConfig.B2C
    )

    is DeviceUiSettings.Gen1 -> Gen1UiSettings(
        radonLevels = radonLevels.asColorThreshold(),
        radonWindowDays = radonWindowDays,
        light = light.asLight(),
        sound = sound.asSound(),
        startDayTime = startDayTime,
        endDayTime = endDayTime
    )

    is DeviceUiSettings.Merlin -> MerlinUiSettings(
        humidityLevelsUpper = humidityLevelsUpper.asColorThreshold(),
        humidityLevelsLower = humidityLevelsLower.asColorThreshold(),
        vocLevels = vocLevels.asColorThreshold(),
        businessConfig = when (businessConfig) {
            // There is no else branch, so adding a MerlinBusinessConfig value breaks compilation
            // until it is mapped here.
            MerlinBusinessConfig.B2C -> MerlinUiSettings.BusinessConfig.B2C
            MerlinBusinessConfig.A4B -> MerlinUiSettings.BusinessConfig.A4B
            MerlinBusinessConfig.UNKNOWN -> MerlinUiSettings.BusinessConfig.UNKNOWN
        },
        ledBrightness = when (ledBrightness) {
            // Only MAX and UNKNOWN exist. A new LedBrightness value must be added here.
            LedBrightness.MAX -> MerlinUiSettings.LedBrightness.MAX
            LedBrightness.UNKNOWN -> MerlinUiSettings.LedBrightness.UNKNOWN
        },
        waveSetting = when (waveSetting) {
            // Mapped by name, so a new WaveSetting value needs a matching BLE value.
            WaveSetting.OFF -> MerlinUiSettings.WaveSetting.OFF
            WaveSetting.ON -> MerlinUiSettings.WaveSetting.ON
            WaveSetting.UNKNOWN -> MerlinUiSettings.WaveSetting.UNKNOWN
        }
    )
}

/**
 * Only the yellow and red levels are carried over. yellowLevel becomes yellow and redLevel becomes
 * red.
 */
fun com.cymetor.shared.domain.model.ColorThreshold.asColorThreshold() = ColorThreshold(
    yellow = yellowLevel,
    red = redLevel
)

/**
 * One-to-one by name. Every Gen1Light value must have a Gen1UiSettings.Light value.
 */
fun Gen1Light.asLight(): Gen1UiSettings.Light = when (this) {
    Gen1Light.LIGHT_OFF -> Gen1UiSettings.Light.LIGHT_OFF
    Gen1Light.LIGHT_LOW -> Gen1UiSettings.Light.LIGHT_LOW
    Gen1Light.LIGHT_MEDIUM -> Gen1UiSettings.Light.LIGHT_MEDIUM
    Gen1Light.LIGHT_HIGH -> Gen1UiSettings.Light.LIGHT_HIGH
    Gen1Light.LIGHT_AUTO -> Gen1UiSettings.Light.LIGHT_AUTO
}

/**
 * One-to-one by name. Every Sound value must have a Gen1UiSettings.Sound value.
 */
fun Sound.asSound(): Gen1UiSettings.Sound = when (this) {
    Sound.SOUND_OFF -> Gen1UiSettings.Sound.SOUND_OFF
    Sound.SOUND_LOW -> Gen1UiSettings.Sound.SOUND_LOW
    Sound.SOUND_MEDIUM -> Gen1UiSettings.Sound.SOUND_MEDIUM
    Sound.SOUND_HIGH -> Gen1UiSettings.Sound.SOUND_HIGH
    Sound.SOUND_AUTO -> Gen1UiSettings.Sound.SOUND_AUTO
}
