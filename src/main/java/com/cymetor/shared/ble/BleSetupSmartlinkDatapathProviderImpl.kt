/*
 * Sets up the Smartlink datapath on the instrument with the given serial number, first converting
 * the shared RfRegion to the BLE library's RfRegion. The API comes from the BleApiProvider
 * resolved through Koin. Its command result becomes a SmartlinkSetupResult, and a missing API
 * becomes INSTRUMENT_NOT_SUPPORTED.
 */
package com.cymetor.shared.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.SmartlinkDatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.RfRegion
import com.cymetor.shared.domain.model.asBleError
import com.cymetor.ble.model.RfRegion as BleRfRegion

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class BleSetupSmartlinkDatapathProviderImpl : BleSetupSmartlinkDatapathProvider, KoinComponent {
    override suspend fun setSmartlinkDatapath(
        rfRegion: RfRegion,
        serialNumber: Long,
    ): SmartlinkSetupResult {
        // Resolved on every call; if getOrNull returns null, the command is skipped and the null
        // branch below runs.
        val api: SmartlinkDatapathApi? = get<BleApiProvider>().getOrNull(serialNumber, true)
        return when (val result =
            api?.setupSmartlinkDatapath(rfRegion = rfRegion.asDomainModel())) {
            is CommandResult.Success -> SmartlinkSetupResult.Success
            is CommandResult.Failure -> SmartlinkSetupResult.Failure(result.error.asBleError())
            null -> SmartlinkSetupResult.Failure(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))
        }
    }

    /**
     * Several shared regions share one target: EU and EUROPE both give EUROPE, US and
     * NORTH_AMERICA both give NORTH_AMERICA, and UNSUPPORTED becomes UNDEFINED.
     */
    private fun RfRegion.asDomainModel(): BleRfRegion = when (this) {
        RfRegion.UNSUPPORTED -> BleRfRegion.UNDEFINED
        RfRegion.NORTH_AMERICA -> BleRfRegion.NORTH_AMERICA
        RfRegion.EUROPE -> BleRfRegion.EUROPE
        RfRegion.ASIA_1 -> BleRfRegion.ASIA_1
        RfRegion.OCEANIA_JAPAN -> BleRfRegion.OCEANIA_JAPAN
        RfRegion.INDIA -> BleRfRegion.INDIA
        RfRegion.EU -> BleRfRegion.EUROPE
        RfRegion.US -> BleRfRegion.NORTH_AMERICA
    }
}
