/*
 * Pushes a device's display and alert settings to it over BLE, and holds the mappings from domain
 * settings to BLE-model settings. updateUiSettings converts the domain DeviceUiSettings with
 * asUiSettings and looks up the device's UiSettingsApi by serial number. It then sends the
 * settings in one set call, logs the outcome, and returns Success, the converted command error, or
 * an unsupported-instrument error when no API is found. asUiSettings picks the BLE settings type
 * by the domain subtype and hands thresholds, light and sound to the small converters below it.
 */
package com.cymetor.app.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.UiSettingsApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.BleDeviceUiSettingsProvider
import com.cymetor.shared.ble.BleDeviceUiSettingsProviderResult
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceUiSettings
import com.cymetor.shared.domain.model.asBleError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import com.cymetor.ble.model.ColorThreshold
import com.cymetor.ble.model.Gen1UiSettings
import com.cymetor.ble.model.GriffinUiSettings
import com.cymetor.ble.model.MerlinUiSettings
import com.cymetor.ble.model.UiSettings
import com.cymetor.shared.domain.model.Gen1Light
import com.cymetor.shared.domain.model.LedBrightness
import com.cymetor.shared.domain.model.MerlinBusinessConfig
import com.cymetor.shared.domain.model.Sound
import com.cymetor.shared.domain.model.WaveSetting

class BleDeviceUiSettingsProviderImpl : BleDeviceUiSettingsProvider, KoinComponent {
    private val bleApiProvider: BleApiProvider by inject()
    private val logger = Logger("BleDeviceUiSettingsProviderImpl")
    /**
     * Each call resolves the API afresh for the given device; the class caches nothing between
     * calls.
     */
    override suspend fun updateUiSettings(deviceId: DeviceId, uiSettings: DeviceUiSettings): BleDeviceUiSettingsProviderResult {
        val api = bleApiProvider.getOrNull(
            serialNumber = deviceId.serialNumber.toLong(),
            safeApi = true,
            kClass = UiSettingsApi::class,
        )

        // The conversion runs before the API check, so it happens even when the device turns out
        // to be unsupported.
        val ublUiSettings = uiSettings.asUiSettings()

        return if (api != null) {
            when (val result = api.set(ublUiSettings)) {
                is CommandResult.Failure -> {
                    logger.error(
                        message = "Error in updating UiSettings.",
                        args = mapOf(
                            "deviceId" to deviceId,
                            "error" to result.error,
                        ),
                    )

                    // The failure result carries the command error converted with asBleError, and
                    // the deviceId is logged alongside it.
                    BleDeviceUiSettingsProviderResult.BleError(result.error.asBleError())
                }

                is CommandResult.Success -> {
                    logger.info(
                        message = "Updated UiSettings successfully.",
                        args = mapOf(
                            "deviceId" to deviceId,
                        ),
                    )
                    BleDeviceUiSettingsProviderResult.Success
                }
            }
        } else {
            BleDeviceUiSettingsProviderResult.BleError(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))
        }
    }

}

/**
 * None of the whens here has an else branch, so a new subtype or enum value on the domain side
 * stops compilation until a mapping is added. Griffin copies only its five thresholds, and its
 * light, sound, alive indicator, alarm and business config are always fixed to auto, enabled and
 * B2C, whatever the domain object holds. Gen1 copies the radon window and the day start and end
 * times unchanged.
 */
fun DeviceUiSettings.asUiSettings(): UiSettings = when (this) {
    is DeviceUiSettings.Griffin -> GriffinUiSettings(
        humidityLevelsUpper = humidityLevelsUpper.asColorThreshold(),
        humidityLevelsLower = humidityLevelsLower.asColorThreshold(),
        radonLevels = radonLevels.asColorThreshold(),
        vocLevels = vocLevels.asColorThreshold(),
        co2Levels = co2Levels.asColorThreshold(),
        light = GriffinUiSettings.Light.LIGHT_AUTO,
        sound = GriffinUiSettings.Sound.SOUND_AUTO,
        aliveIndicator = GriffinUiSettings.AliveIndicator.ENABLED,
        alarm = GriffinUiSettings.Alarm.ENABLED,
        b2cSetting = GriffinUiSettings.BusinessConfig.B2C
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
            // Each Merlin enum maps to the value of the same name; for example,
            // MerlinBusinessConfig.A4B becomes MerlinUiSettings.BusinessConfig.A4B.
            MerlinBusinessConfig.B2C -> MerlinUiSettings.BusinessConfig.B2C
            MerlinBusinessConfig.A4B -> MerlinUiSettings.BusinessConfig.A4B
            MerlinBusinessConfig.UNKNOWN -> MerlinUiSettings.BusinessConfig.UNKNOWN
        },
        ledBrightness = when (ledBrightness) {
            // The domain LedBrightness has only MAX and UNKNOWN here, and both are carried over by
            // name.
            LedBrightness.MAX -> MerlinUiSettings.LedBrightness.MAX
            LedBrightness.UNKNOWN -> MerlinUiSettings.LedBrightness.UNKNOWN
        },
        waveSetting = when (waveSetting) {
            // UNKNOWN passes through as UNKNOWN rather than failing the conversion.
            WaveSetting.OFF -> MerlinUiSettings.WaveSetting.OFF
            WaveSetting.ON -> MerlinUiSettings.WaveSetting.ON
            WaveSetting.UNKNOWN -> MerlinUiSettings.WaveSetting.UNKNOWN
        }
    )
}

/**
 * Only the yellow and red levels are carried over, under the same names.
 */
fun com.cymetor.shared.domain.model.ColorThreshold.asColorThreshold() = ColorThreshold(
    yellowLevel = yellowLevel,
    redLevel = redLevel
)

/**
 * Maps all five levels one-to-one by name, from LIGHT_OFF to LIGHT_AUTO; because the when is
 * exhaustive, a new Gen1Light value needs a mapping here.
 */
fun Gen1Light.asLight(): Gen1UiSettings.Light = when (this) {
    Gen1Light.LIGHT_OFF -> Gen1UiSettings.Light.LIGHT_OFF
    Gen1Light.LIGHT_LOW -> Gen1UiSettings.Light.LIGHT_LOW
    Gen1Light.LIGHT_MEDIUM -> Gen1UiSettings.Light.LIGHT_MEDIUM
    Gen1Light.LIGHT_HIGH -> Gen1UiSettings.Light.LIGHT_HIGH
    Gen1Light.LIGHT_AUTO -> Gen1UiSettings.Light.LIGHT_AUTO
}

/**
 * Uses the same name-for-name mapping for the five sound levels that asLight uses for light.
 */
fun Sound.asSound(): Gen1UiSettings.Sound = when (this) {
    Sound.SOUND_OFF -> Gen1UiSettings.Sound.SOUND_OFF
    Sound.SOUND_LOW -> Gen1UiSettings.Sound.SOUND_LOW
    Sound.SOUND_MEDIUM -> Gen1UiSettings.Sound.SOUND_MEDIUM
    Sound.SOUND_HIGH -> Gen1UiSettings.Sound.SOUND_HIGH
    Sound.SOUND_AUTO -> Gen1UiSettings.Sound.SOUND_AUTO
}
