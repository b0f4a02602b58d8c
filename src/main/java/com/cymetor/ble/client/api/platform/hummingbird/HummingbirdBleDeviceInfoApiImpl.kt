/*
 * Answers self-check and firmware-version queries for Hummingbird devices by running named
 * commands through an AtomCommandExecutor. selfCheck calls getFirmwareVersions inside its own
 * command block, so a second execute call runs nested within the first.
 */
package com.cymetor.ble.client.api.platform.hummingbird

import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.ble.model.SelfCheck

internal class HummingbirdBleDeviceInfoApiImpl(
    private val commandExecutor: AtomCommandExecutor,
) : BleSelfCheckApi, BleFirmwareVersionsApi {
    override suspend fun selfCheck(): CommandResult<SelfCheck> {
        return commandExecutor.execute("SelfCheck") { connection, _ ->
            val firmwareVersionList = mutableListOf<FirmwareVersion>()
            // If the version read fails, no entry is added and the SelfCheck is still built with
            // an empty firmwareVersions list.
            getFirmwareVersions().onSuccess {
                // Only the first entry is kept, which getFirmwareVersions fills with the BLE chip
                // version.
                it.firstOrNull()?.let { firmwareVersion -> firmwareVersionList.add(firmwareVersion) }
            }
            SelfCheck(
                serialNumber = connection.serialNumber,
                macAddress = connection.macAddressFromSystemId(),
                firmwareVersions = firmwareVersionList,
                metaInfo = emptyMap(),
                rawData = null,
            )
        }
    }

    override suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>> {
        return commandExecutor.execute("ReadFirmwareVersion") { connection, _ ->
            val firmwareVersionList = mutableListOf<FirmwareVersion>()
            val bleVersion =
                connection.getBleFirmwareVersion()
            firmwareVersionList.add(FirmwareVersion(InstrumentChip.BLE, bleVersion))
            // toList returns a new read-only list, so callers cannot change the builder list.
            firmwareVersionList.toList()
        }
    }
}
