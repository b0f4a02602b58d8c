/*
 * Writes a device's platform default UI settings over Bluetooth and reports whether the write
 * succeeded. It looks up the defaults with getDeviceUiSettings, hands them to the injected
 * BleDeviceUiSettingsProvider, and maps each provider result to a Boolean. Every step is logged
 * with the device serial number attached.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.BleDeviceUiSettingsProvider
import com.cymetor.shared.ble.BleDeviceUiSettingsProviderResult
import com.cymetor.shared.domain.model.DeviceId

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DeviceDefaultValueRepositoryImpl : DeviceDefaultValueRepository, KoinComponent {

    private val logger = Logger("DeviceDefaultValueRepositoryImpl")
    /**
     * Koin resolves this lazily, on first access, so a device with no defaults never needs the
     * provider.
     */
    private val uiSettingsProvider: BleDeviceUiSettingsProvider by inject()

    override suspend fun setDefaultValues(deviceId: DeviceId): Boolean {
        // Attached to every log call below, so each line can be traced to its device.
        val logProperties = mapOf("serial_number" to deviceId.serialNumber)
        logger.info("Request to set default UiSettings values.", logProperties)

        val defaultUiSettings = getDeviceUiSettings(deviceId)

        // A null result means the platform has no defaults, so the method returns false without
        // any Bluetooth call.
        if (defaultUiSettings == null) {
            logger.info("Setting default UiSettings values is not supported for this device.", logProperties)
            return false
        }

        // The when has no else branch, so it must cover every provider result type. Only Success
        // yields true; the two error results are logged with their error and NotImplemented is
        // logged as info, and all three return false.
        return when(val result = uiSettingsProvider.updateUiSettings(deviceId, defaultUiSettings)) {
            is BleDeviceUiSettingsProviderResult.BleError -> {
                logger.error("Ble Error, failed to set default values.", logProperties + mapOf("error" to result.error))
                false
            }
            is BleDeviceUiSettingsProviderResult.Failure -> {
                logger.error("Generic Error, failed to set default values.", logProperties + mapOf("error" to result.error))
                false
            }
            is BleDeviceUiSettingsProviderResult.NotImplemented -> {
                logger.info("Failed to set default values because functionality is not implemented.", logProperties)
                false
            }
            BleDeviceUiSettingsProviderResult.Success -> {
                logger.info("Successfully set device default UI values.", logProperties)
                true
            }
        }
    }
}
