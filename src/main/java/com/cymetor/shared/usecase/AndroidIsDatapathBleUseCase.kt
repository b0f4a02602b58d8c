/*
 * Decides whether an instrument should be synced over BLE by asking it for its current datapath
 * through a DatapathApi obtained from the injected BleApiProvider. The answer, or the lack of one,
 * is mapped to a Boolean, and each outcome is logged at info, warning or error level with the
 * serial number attached.
 */
package com.cymetor.shared.usecase

import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.command.CommandResult
import com.cymetor.ble.client.model.Datapath
import com.cymetor.lib.logging.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private val logger = Logger("IsDatapathBleUseCase")

internal class AndroidIsDatapathBleUseCase : IsDatapathBleUseCase, KoinComponent {

    private val bleApiProvider: BleApiProvider by inject()

    override suspend fun run(serialNumber: Long): Boolean {
        // Attached to every log entry below so all messages from one check can be matched by
        // serial number.
        val messageProperties = "serial_number" to serialNumber

        logger.info("Checking if instrument is on BLE.", messageProperties)
        // A null result means no DatapathApi is available for this serial, so the ?. call on the
        // next line also yields null and the null branch handles it.
        val datapathApi = bleApiProvider.getOrNull(serialNumber, true, DatapathApi::class)
        val datapath = datapathApi?.getDatapath()

        // Only Wifi rules out BLE; unknown or failed lookups fall back to BLE.
        return when (datapath) {
            is CommandResult.Success -> {
                // Binding the result lets the Smartlink branch read rfRegion through a smart cast.
                when (val datapathState = datapath.result) {
                    Datapath.Ble -> {
                        logger.info("Instrument is on BLE.", messageProperties)
                        true
                    }
                    is Datapath.Smartlink -> {
                        logger.info(
                            "Instrument is on SmartLink.",
                            messageProperties,
                            "region" to datapathState.rfRegion
                        )
                        // SmartLink is treated like BLE here, so the caller proceeds with a BLE
                        // sync.
                        true
                    }
                    Datapath.None -> {
                        logger.warning(
                            "Instrument indicates datapath is NONE. This is unexpected behaviour nevertheless proceed with BLE sync.",
                            messageProperties
                        )
                        // An unexpected None still returns true rather than blocking the sync.
                        true
                    }
                    is Datapath.Wifi -> {
                        logger.info("Instrument is on Wifi.", messageProperties)
                        // The only false outcome: a successful lookup that reports Wifi.
                        false
                    }
                }
            }
            is CommandResult.Failure -> {
                logger.error(
                    "Failed to get datapath.",
                    messageProperties,
                    "error" to datapath.error
                )
                // A failed command is treated as BLE, with the error logged.
                true
            }
            null -> {
                logger.error(
                    "Datapath API not supported.",
                    messageProperties
                )
                true
            }
        }
    }
}
