/*
 * Sets up a Smartlink datapath for a device in a chosen RF region. It looks up a
 * SmartlinkDatapathApi through the Koin BleApiProvider, and a device lacking it gets
 * INSTRUMENT_NOT_SUPPORTED. Otherwise the shared RfRegion is translated into the BLE model's
 * RfRegion. The command's CommandResult is then folded into a SetupDatapathResult, with failures
 * converted through asBleError.
 */
package com.cymetor.shared.ble

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.SmartlinkDatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.shared.converter.asLong
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.RfRegion
import com.cymetor.shared.domain.model.asBleError

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SetupSmartlinkDatapathInteractorImpl : SetupSmartlinkDatapathInteractor, KoinComponent {

    override suspend fun run(deviceId: DeviceId, rfRegion: RfRegion): SetupDatapathResult {
        val datapathApi = get<BleApiProvider>()
            .getOrNull(deviceId.asLong(), true, SmartlinkDatapathApi::class)
            ?: return SetupDatapathResult.BleError(BleError(BleErrorType.INSTRUMENT_NOT_SUPPORTED))
        // The region is converted only after the API lookup succeeds, so an unsupported device
        // returns before any mapping.
        val bleRfRegion = rfRegion.asDomainModel()

        return when (val result = datapathApi.setupSmartlinkDatapath(bleRfRegion)) {
            is CommandResult.Success -> SetupDatapathResult.Success
            is CommandResult.Failure -> SetupDatapathResult.BleError(result.error.asBleError())
        }
    }

    /**
     * The when is an expression with no else branch, so every region must be listed here and a new
     * one fails compilation until mapped. UNSUPPORTED is not rejected: it is sent onward as
     * UNDEFINED.
     */
    private fun RfRegion.asDomainModel(): com.cymetor.ble.model.RfRegion {
        return when (this) {
            RfRegion.UNSUPPORTED -> com.cymetor.ble.model.RfRegion.UNDEFINED
            RfRegion.NORTH_AMERICA -> com.cymetor.ble.model.RfRegion.NORTH_AMERICA
            RfRegion.EUROPE -> com.cymetor.ble.model.RfRegion.EUROPE
            RfRegion.ASIA_1 -> com.cymetor.ble.model.RfRegion.ASIA_1
            RfRegion.OCEANIA_JAPAN -> com.cymetor.ble.model.RfRegion.OCEANIA_JAPAN
            RfRegion.INDIA -> com.cymetor.ble.model.RfRegion.INDIA
            // Legacy region aliases map onto their full-name counterparts
            RfRegion.EU -> com.cymetor.ble.model.RfRegion.EUROPE
            RfRegion.US -> com.cymetor.ble.model.RfRegion.NORTH_AMERICA
        }
    }
}
