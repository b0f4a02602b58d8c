/*
 * Sets up the BLE datapath for one device and reduces the outcome to a SetupDatapathResult. Each
 * call resolves a BleDatapathApi through the Koin-provided BleApiProvider. A device without that
 * API gets an INSTRUMENT_NOT_SUPPORTED error, and no command is sent.
 */
package com.cymetor.shared.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleDatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.shared.converter.asLong
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.asBleError

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SetupBleDatapathInteractorImpl : SetupBleDatapathInteractor, KoinComponent {

    override suspend fun run(deviceId: DeviceId): SetupDatapathResult {
        val datapathApi = get<BleApiProvider>()
            .getOrNull(deviceId.asLong(), true, BleDatapathApi::class)
            ?: return SetupDatapathResult.BleError(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))

        // Only Success or BleError comes back from here, since a Failure's error is converted
        // through asBleError.
        return when (val result = datapathApi.setupBleDatapath()) {
            is CommandResult.Success -> SetupDatapathResult.Success
            is CommandResult.Failure -> SetupDatapathResult.BleError(result.error.asBleError())
        }
    }
}
