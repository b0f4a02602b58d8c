/*
 * Fetches the samples a device recorded within a time range over BLE and converts them to the
 * domain model. getSamples looks up a time-based samples API by the device's numeric serial number
 * and reports INSTRUMENT_NOT_SUPPORTED when none exists. Otherwise it passes the range and
 * progress callback to the API's fetch. A failed fetch maps to a BleError, and a successful one
 * goes to onCommandSuccess for conversion.
 */
package com.cymetor.app.ble

import com.cymetor.app.convert.asDomainModel
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.TimeBasedSamplesApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.BleSamples
import com.cymetor.shared.ble.BleSampleProviderResult
import com.cymetor.shared.ble.BleTimeBasedSampleProvider
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.asBleError
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BleTimeBasedSampleProviderImpl : BleTimeBasedSampleProvider, KoinComponent {

    private val bleApiProvider: BleApiProvider by inject()

    override suspend fun getSamples(
        deviceId: DeviceId,
        syncPointer: ClosedRange<Instant>,
        onProgress: (Float) -> Unit
    ): BleSampleProviderResult {
        val api: TimeBasedSamplesApi = bleApiProvider.getOrNull(deviceId.serialNumber.toLong(), true)
            ?: return BleSampleProviderResult.Failure(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))

        // onProgress goes straight to the API; this class neither calls it nor changes its values.
        val fetchResult = api.getSamples(syncPointer, onProgress)

        if (fetchResult is CommandResult.Failure) {
            return BleSampleProviderResult.Failure(fetchResult.error.asBleError())
        }

        return onCommandSuccess(fetchResult as CommandResult.Success<BleSamples>)
    }

    /**
     * Success yields converted domain samples; a Failure here becomes SERVICE_UNAVAILABLE instead
     * of the command's own error.
     */
    private fun onCommandSuccess(fetchResult: CommandResult<BleSamples>): BleSampleProviderResult = when (fetchResult) {
        is CommandResult.Success -> {
            val samples = fetchResult.result.asDomainModel()

            BleSampleProviderResult.Success(samples)
        }

        is CommandResult.Failure -> BleSampleProviderResult.Failure(BleError(BleErrorType.SERVICE_UNAVAILABLE))
    }
}
