/*
 * Fetches stored samples from a device over BLE and turns the outcome into a
 * BleSampleProviderResult. getSamples looks up a ConfigBasedSamplesApi for the device's serial
 * number and runs one fetch, passing the caller's progress callback straight through. A command
 * failure keeps the command's own error, a success becomes the domain samples, and a missing API
 * becomes an unsupported-instrument error.
 */
package com.cymetor.app.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.ConfigBasedSamplesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.BleSamples
import com.cymetor.shared.ble.BleConfigBasedSampleProvider
import com.cymetor.shared.ble.BleSampleProviderResult
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.app.convert.asDomainModel
import com.cymetor.shared.domain.model.asBleError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class BleConfigBasedSampleProviderImpl : BleConfigBasedSampleProvider, KoinComponent {
    private val bleApiProvider: BleApiProvider by inject()
    override suspend fun getSamples(deviceId: DeviceId, onProgress: (Float) -> Unit): BleSampleProviderResult {
        // A null API means this device offers no config-based sample fetch, which is reported
        // below as INSTRUMENT_NOT_SUPPORTED.
        val api = bleApiProvider.getOrNull(
            serialNumber = deviceId.serialNumber.toLong(),
            safeApi = true,
            kClass = ConfigBasedSamplesApi::class
        )

        return if (api != null) {
            when (val result = api.getSamples(onProgress = onProgress)) {
                is CommandResult.Failure -> BleSampleProviderResult.Failure(result.error.asBleError())
                is CommandResult.Success -> onCommandSuccess(result)
            }
        } else {
            BleSampleProviderResult.Failure(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))
        }
    }

    /**
     * Converts the fetched BleSamples to the domain model with asDomainModel. A Failure passed
     * here becomes SERVICE_UNAVAILABLE rather than the command's own error.
     */
    private fun onCommandSuccess(fetchResult: CommandResult<BleSamples>) =
        when (fetchResult) {
            is CommandResult.Success ->  BleSampleProviderResult.Success( fetchResult.result.asDomainModel())
            is CommandResult.Failure -> BleSampleProviderResult.Failure(BleError(BleErrorType.SERVICE_UNAVAILABLE))
        }
}
