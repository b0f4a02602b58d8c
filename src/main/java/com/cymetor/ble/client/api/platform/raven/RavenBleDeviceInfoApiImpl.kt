/*
 * Builds self-check and firmware version reports for Raven devices, each run as a named command
 * through the executor. selfCheck calls getFirmwareVersions from inside its own command block and
 * keeps only the first version, then adds the serial number and MAC address read from the
 * connection.
 */
package com.cymetor.ble.client.api.platform.raven

import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.ble.model.SelfCheck

/**
 * Handles device info for the Raven platform.
 */
class RavenBleDeviceInfoApiImpl(
    private val commandExecutor: AtomCommandExecutor
) : BleSelfCheckApi, BleFirmwareVersionsApi {

    override suspend fun selfCheck(): CommandResult<SelfCheck> =
        commandExecutor.execute("SelfCheck") { connection, _ ->
            val firmwareVersions = mutableListOf<FirmwareVersion>()

            // The list is filled only when the firmware read succeeds; otherwise the self-check
            // still completes with an empty firmware list.
            getFirmwareVersions().onSuccess {
                it.firstOrNull()?.let { version -> firmwareVersions.add(version) }
            }

            val serialNumber = connection.serialNumber
            val macAddress = connection.macAddressFromSystemId()

            SelfCheck(
                serialNumber = serialNumber,
                macAddress = macAddress,
                firmwareVersions = firmwareVersions,
                metaInfo = emptyMap(),
                rawData = null
            )
        }

    override suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>> =
        commandExecutor.execute("ReadFirmwareVersion") { connection, _ ->
            val firmwareVersions = mutableListOf<FirmwareVersion>()
            // Only the SUB1 chip is read, so the list built here has exactly one entry.
            val subOneFirmwareVersion = connection.getBleFirmwareVersion()
            firmwareVersions.add(
                FirmwareVersion(
                    chip = InstrumentChip.SUB1,
                    version = subOneFirmwareVersion
                )
            )
            // toList returns a read-only copy instead of the mutable list.
            firmwareVersions.toList()
        }
}
