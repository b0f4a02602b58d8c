/*
 * Reports device information for an Atom BLE device, running each read as a named command through
 * the shared command executor. getFirmwareVersions builds a three-entry list (BLE, SUB1, E_INK)
 * from the connection. selfCheck calls getFirmwareVersions from inside its own command block and
 * keeps only the first entry, the BLE version. It combines that entry with the connection's serial
 * number and the MAC address derived from the system ID.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.rxandroidble.AtomBleConnection
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.ble.model.SelfCheck
import com.cymetor.lib.logging.Logger

class AtomBleDeviceInfoApiImpl(
    private val commandExecutor: AtomCommandExecutor,
    private val logger: Logger,
): BleSelfCheckApi, BleFirmwareVersionsApi, SmartlinkVersionApi, EInkVersionApi {

    override suspend fun selfCheck(): CommandResult<SelfCheck> {
        return commandExecutor.execute("SelfCheck") { atomConnection, _ ->
            val firmwareVersions: MutableList<FirmwareVersion> = mutableListOf()
            val result = getFirmwareVersions()
            // A failed version read does not fail the self-check: the SelfCheck is still built,
            // but with an empty firmware list.
            if (result is CommandResult.Success<List<FirmwareVersion>>)
                result.result.firstOrNull()?.let { firmwareVersions.add(it) }

            SelfCheck(
                serialNumber = atomConnection.serialNumber,
                macAddress = atomConnection.macAddressFromSystemId(),
                firmwareVersions = firmwareVersions,
                metaInfo = mapOf(),
                rawData = null
            )
        }
    }

    override suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>> =
        commandExecutor.execute("ReadFirmwareVersion") { atomConnection, shouldEncrypt ->
            val firmwareVersions: MutableList<FirmwareVersion> = mutableListOf()
            // The BLE version is read from the connection without the encryption flag, while the
            // two reads below receive shouldEncrypt from the executor.
            firmwareVersions.add(FirmwareVersion(InstrumentChip.BLE, atomConnection.getBleFirmwareVersion()))

            val smartlinkVersion = atomConnection.readSmartlinkVersion(shouldEncrypt, logger)
            val eInkVersion = atomConnection.readEInkVersion(shouldEncrypt, logger)

            // Versions that could not be read are reported as 0.0.0
            firmwareVersions.add(FirmwareVersion(InstrumentChip.SUB1, smartlinkVersion ?: "0.0.0"))
            firmwareVersions.add(FirmwareVersion(InstrumentChip.E_INK, eInkVersion ?: "0.0.0"))

            firmwareVersions.toList()
        }
}
