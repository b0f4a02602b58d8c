/*
 * Sets up the BLE datapath on the instrument with the given serial number through the
 * BleApiProvider from Koin, and maps the command outcome to a BleSetupResult.
 */
package com.cymetor.shared.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.BleDatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.asBleError

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class BleSetupBleDatapathProviderImpl() : BleSetupBleDatapathProvider, KoinComponent {
    override suspend fun setBleDatapath(serialNumber: Long): BleSetupResult {
        // The provider is fetched from Koin on every call; when getOrNull returns null, the safe
        // call below skips the command and the when gets null.
        val api: BleDatapathApi? = get<BleApiProvider>().getOrNull(serialNumber, true)
        return when (val result = api?.setupBleDatapath()) {
            is CommandResult.Success -> BleSetupResult.Success
            is CommandResult.Failure -> BleSetupResult.Failure(result.error.asBleError())
            // No BleDatapathApi for this serial number is reported as INSTRUMENT_NOT_SUPPORTED.
            null -> BleSetupResult.Failure(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))
        }
    }
}
