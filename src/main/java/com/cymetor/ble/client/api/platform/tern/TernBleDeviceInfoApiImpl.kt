/*
 * Builds self-check and firmware-version results for Tern devices by running named commands
 * through the shared command executor. selfCheck runs "SelfCheck" and, inside it, calls
 * getFirmwareVersions, which issues its own "ReadFirmwareVersion" command.
 */
package com.cymetor.ble.client.api.platform.tern

import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.model.FirmwareVersion
import com.cymetor.ble.model.InstrumentChip
import com.cymetor.ble.model.SelfCheck

class TernBleDeviceInfoApiImpl internal constructor(
    private val commandExecutor: AtomCommandExecutor,
) : BleSelfCheckApi,
    BleFirmwareVersionsApi {

    override suspend fun selfCheck(): CommandResult<SelfCheck> =
        commandExecutor.execute("SelfCheck") { connection, _ ->
            val firmwareVersions = mutableListOf<FirmwareVersion>()
            // A failed firmware read does not fail the self check; the version list just stays
            // empty.
            getFirmwareVersions().let { result ->
                if (result is CommandResult.Success) {
                    // Only the first entry is kept, and getFirmwareVersions yields exactly one.
                    result.result.firstOrNull()?.also { bleFwVersion ->
                        firmwareVersions.add(bleFwVersion)
                    }
                }
            }

            // The result comes from connection data alone, so metaInfo is empty and rawData is
            // null.
            SelfCheck(
                serialNumber = connection.serialNumber,
                macAddress = connection.macAddressFromSystemId(),
                firmwareVersions = firmwareVersions,
                metaInfo = mapOf(),
                rawData = null,
            )
        }

    override suspend fun getFirmwareVersions(): CommandResult<List<FirmwareVersion>> =
        commandExecutor.execute("ReadFirmwareVersion") { connection, _ ->
            val bleFirmwareVersion = connection.getBleFirmwareVersion()
            // The result is a read-only single-entry list that labels the BLE firmware version as
            // the SUB1 chip.
            mutableListOf<FirmwareVersion>().also { list ->
                list.add(FirmwareVersion(InstrumentChip.SUB1, bleFirmwareVersion))
            }.toList()
        }
}
