/*
 * Reads over BLE how long the device's current segment has been running and reports it as a
 * provider result. getCurrentSegmentRunTime looks up the device's BleCurrentSegmentRunTimeApi by
 * serial number. If there is none, it returns an unsupported-instrument error at once; otherwise
 * it issues a single read, then logs and maps the outcome.
 */
package com.cymetor.app.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleCurrentSegmentRunTimeApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.ble.BleCurrentSegmentRunTimeProvider
import com.cymetor.shared.ble.BleCurrentSegmentRunTimeProviderResult
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.asBleError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class BleCurrentSegmentRunTimeProviderImpl: BleCurrentSegmentRunTimeProvider, KoinComponent {
    private val bleApiProvider: BleApiProvider by inject()
    private val logger = Logger("BleCurrentSegmentRunTimeProviderImpl")

    override suspend fun getCurrentSegmentRunTime(deviceId: DeviceId): BleCurrentSegmentRunTimeProviderResult {
        // The elvis return lets the rest of the method work with a non-null api.
        val api = bleApiProvider.getOrNull(
            serialNumber = deviceId.serialNumber.toLong(),
            kClass = BleCurrentSegmentRunTimeApi::class,
            safeApi = true,
        ) ?: return BleCurrentSegmentRunTimeProviderResult.Failure(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))

        val currentSegmentResult = api.readCurrentSegmentRunTime()

        return when (currentSegmentResult) {
            is CommandResult.Failure -> {
                // Both branches log with structured args. The failure log keeps the raw command
                // error, and the result converts that error with asBleError.
                logger.error("Reading current segment run time .", mapOf("error" to currentSegmentResult.error))
                 BleCurrentSegmentRunTimeProviderResult.Failure(currentSegmentResult.error.asBleError())
            }
            is CommandResult.Success -> {
                logger.info("Read current segment run time successfully.", mapOf("current_segment_run_time" to currentSegmentResult.result))
                // The raw read value is logged as it is, then narrowed with toInt for the result.
                BleCurrentSegmentRunTimeProviderResult.Success(currentSegmentResult.result.toInt())
            }
        }
    }

}
