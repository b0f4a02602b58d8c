package com.cymetor.ble

import com.cymetor.ble.client.BleClient
import com.cymetor.ble.model.InstrumentType
import com.cymetor.ble.model.ScanResult
import com.cymetor.ble.model.SearchResult
import kotlinx.coroutines.flow.Flow

/**
 * The main class for scanning and searching for Cymetor instruments.
 * An instance supports both scanning on an ongoing basis and searching for instruments
 * with given serial numbers.
 */
interface ScanInteractor {
    /**
     * Scans for Cymetor instruments continuously until flow collection is cancelled.
     * @param [instrumentTypes] optionally filter for instrument types. All types by default.
     * @return flow with all successful [ScanResult]s.
     */
    fun scan(instrumentTypes: List<InstrumentType> = InstrumentType.entries): Flow<ScanResult>

    /**
     * Scans for instruments matching serial numbers.
     * Scanning immediately stops after finding a given match.
     * @param [serialNumbers] integers matching serial number of devices.
     * @return flow with all successful [ScanResult]s.
     */
    fun search(serialNumbers: List<Long>): Flow<ScanResult>

    /**
     * Scans for an instrument matching serial number.
     * Scanning immediately stops after finding a given match.
     * @param [serialNumber] integer matching serial number of device.
     * @return [SearchResult] with [InstrumentFound] if instrument can be found, otherwise [InstrumentNotFound].
     */
    suspend fun search(serialNumber: Long): SearchResult

    /**
     * Every instance built here logs through the single package-level logger tagged
     * ScanInteractor, not a caller-supplied one. Each call returns a new interactor, but all of
     * them scan through whichever BleClient is passed in.
     */
    companion object {
        /**
         * Creates a scan interactor instance.
         * @param [bleClient] the BLE client used for all bluetooth scanning and connectivity.
         * @return new instance of [ScanInteractor].
         */
        fun create(bleClient: BleClient): ScanInteractor = ScanInteractorImpl(scanInteractorLogger, bleClient)
    }
}
