/*
 * Reads one instrument's firmware versions over Bluetooth and wraps the outcome in a
 * BleFirmwareResult. The serial number, parsed to a Long, selects a BleFirmwareVersionsApi from
 * the injected provider. When no such API exists, the result is an INSTRUMENT_NOT_SUPPORTED
 * failure. Otherwise the command's failure or success is converted to its domain form.
 */
package com.cymetor.app.usecase

import com.cymetor.app.convert.asDomainModel
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.asBleError
import com.cymetor.shared.usecase.BleFirmwareResult
import com.cymetor.shared.usecase.BleFirmwareVersionProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BleFirmwareVersionProviderImpl  : BleFirmwareVersionProvider, KoinComponent {
    private val bleApiProvider by inject<BleApiProvider>()

    /**
     * A serial number that does not parse as a decimal Long makes toLong throw
     * NumberFormatException before any lookup happens.
     */
    override suspend fun run(serialNumber: String): BleFirmwareResult {
        val api = bleApiProvider.getOrNull(
            serialNumber.toLong(),
            true,
            BleFirmwareVersionsApi::class,
        ) ?: return BleFirmwareResult.Failure(
            BleError(
                type = BleErrorType.INSTRUMENT_NOT_SUPPORTED,
            )
        )

        return when (val result = api.getFirmwareVersions()) {
            is CommandResult.Failure -> BleFirmwareResult.Failure(result.error.asBleError())
            is CommandResult.Success -> BleFirmwareResult.Success(result.result.asDomainModel())
        }
    }
}
