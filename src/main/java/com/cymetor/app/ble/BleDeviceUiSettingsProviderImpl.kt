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

class BleDeviceUiSettingsProviderImpl : BleDeviceUiSettingsProvider, KoinComponent {
    private val bleApiProvider: BleApiProvider by inject()
    private val logger = Logger("BleDeviceUiSettingsProviderImpl")
    /**
     * Writes the given UI settings to the device. Success carries no data; every failure is
     * returned as BleError.
     */
    override suspend fun updateUiSettings(deviceId: DeviceId, uiSettings: DeviceUiSettings): BleDeviceUiSettingsProviderResult {
        val api = bleApiProvider.getOrNull(
            deviceId = deviceId.serialNumber.toLong(),
            addToConnected = true,
            apiClass = UiSettingsApi::class,
        )

        // The conversion runs before the API null check, so it happens even when the device turns
        // out to be unsupported.
        val ublUiSettings = uiSettings.asUiSettings()

        return if (api != null) {
            when (val result = api.set(ublUiSettings)) {
                is CommandResult.Failure -> {
                    // deviceId and the unmapped error go to the log. The caller only receives the
                    // error mapped by asBleError.
                    logger.error(
                        message = "Error in updating UiSettings.",
                        extra = mapOf(
                            "deviceId" to deviceId,
                            "error" to result.error,
                        ),
                    )

                    BleDeviceUiSettingsProviderResult.BleError(result.error.asBleError())
                }

                is CommandResult.Success -> {
                    logger.info(
                        message = "Updated UiSettings successfully.",
                        extra = mapOf(
                            "deviceId" to deviceId,
                        ),
                    )
                    BleDeviceUiSettingsProviderResult.Success
                }
            }
        } else {
            // No UiSettingsApi for this device, so nothing was sent and the result is
            // INSTRUMENT_NOT_SUPPORTED.
            BleDeviceUiSettingsProviderResult.BleError(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))
        }
    }

}
