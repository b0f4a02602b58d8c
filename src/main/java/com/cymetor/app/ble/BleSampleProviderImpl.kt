/*
 * Fetches stored sample readings from an instrument over BLE and turns the outcome into a provider
 * result. getSamples looks up a BleSyncApi for the device's serial number and converts the domain
 * sync type into a BLE sync config. It runs syncData with that config, then maps success to domain
 * samples and failure to a BleError. If no API is found for the device, the result is
 * INSTRUMENT_NOT_SUPPORTED.
 */
package com.cymetor.app.ble

import com.cymetor.app.convert.asBleSyncConfig
import com.cymetor.app.convert.asDomainModel
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleSyncApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.BleSamples
import com.cymetor.shared.ble.BleSampleProvider
import com.cymetor.shared.ble.BleSampleProviderResult
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.SyncConfiguration
import com.cymetor.shared.domain.model.asBleError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 *  Providing historical sample readings from instrument
 */
class BleSampleProviderImpl : BleSampleProvider, KoinComponent {

    /**
     * Resolved lazily by Koin, so the provider is first looked up when getSamples reads it.
     */
    private val bleApiProvider: BleApiProvider by inject()

    override suspend fun getSamples(config: SyncConfiguration): BleSampleProviderResult {

        // Asks for the instrument's API as a BleSyncApi; null means this serial has no
        // sync-capable API to use.
        val bleInstrumentApi = bleApiProvider.getOrNull(
            config.deviceId.serialNumber.toLong(),
            true,
            BleSyncApi::class
        )

        if (bleInstrumentApi == null)
            return BleSampleProviderResult.Failure(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))

        val fetchResult = bleInstrumentApi.syncData(
            config = (config.type.asBleSyncConfig())
        )
        // A failed command keeps its own error, converted with asBleError, instead of a fixed
        // error type.
        return when (fetchResult) {
            is CommandResult.Failure -> BleSampleProviderResult.Failure(fetchResult.error.asBleError())
            is CommandResult.Success -> onCommandSuccess(fetchResult)
        }
    }

    /**
     * Wraps a successful sync's BleSamples as domain samples; a Failure given here becomes
     * SERVICE_UNAVAILABLE.
     */
    private fun onCommandSuccess(fetchResult: CommandResult<BleSamples>): BleSampleProviderResult {
        return when (fetchResult) {
            is CommandResult.Success -> {
                BleSampleProviderResult.Success(fetchResult.result.asDomainModel())
            }

            is CommandResult.Failure -> {
                BleSampleProviderResult.Failure(BleError(type = BleErrorType.SERVICE_UNAVAILABLE))
            }
        }
    }
}
