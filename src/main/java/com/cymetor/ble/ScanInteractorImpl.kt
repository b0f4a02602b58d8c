/*
 * Turns BleClient scan output into public ScanResult and SearchResult values. The two flow methods
 * map each raw result through asScanResult and drop nulls. The single-serial search infers an
 * instrument type from the serial number, logs the attempt, then awaits one scanForDevice call.
 */
package com.cymetor.ble

import com.cymetor.ble.client.BleClient
import com.cymetor.ble.client.model.BleScanResult
import com.cymetor.ble.convert.asInstrumentType
import com.cymetor.ble.model.InstrumentType
import com.cymetor.ble.model.ScanResult
import com.cymetor.ble.model.SearchResult
import com.cymetor.lib.logging.Logger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal class ScanInteractorImpl(
    val logger: Logger,
    private val bleClient: BleClient,
) : ScanInteractor {
    /**
     * asScanResult turns unparsable or non-Cymetor advertisements into null, so this flow only
     * emits found instruments and scan failures.
     */
    override fun scan(instrumentTypes: List<InstrumentType>): Flow<ScanResult> =
        bleClient.scanDevices(instrumentTypes = instrumentTypes).mapNotNull { it.asScanResult(logger) }

    override fun search(serialNumbers: List<Long>): Flow<ScanResult> =
        bleClient.scanForDevices(serialNumbers).mapNotNull { it.asScanResult(logger) }

    /**
     * An unrecognised serial number throws IllegalStateException through error instead of
     * returning a SearchResult, and the inferred type is used only in the log arguments.
     */
    override suspend fun search(serialNumber: Long): SearchResult =
        serialNumber.asInstrumentType()
            ?.let { search(serialNumber, instrumentType = it) }
            ?: error("Not able to infer instrument type from serial number: $serialNumber")

    private suspend fun search(
        serialNumber: Long,
        instrumentType: InstrumentType,
    ) = logger.info(
        message = "Searching for a device.",
        args = mapOf("serial_number" to serialNumber, "instrument_type" to instrumentType),
    ).let {
        bleClient.scanForDevice(serialNumber)
            ?.asScanResult(logger)
            .let { result ->
                when (result) {
                    is ScanResult.InstrumentFound -> SearchResult.InstrumentFound(result.instrument)
                    is ScanResult.ScanFailed -> SearchResult.SearchFailed(result.error)
                    // Null comes both from scanForDevice returning null and from asScanResult
                    // discarding an unreadable or non-Cymetor advertisement, so both cases report
                    // InstrumentNotFound.
                    null -> SearchResult.InstrumentNotFound
                }
            }
    }
}
