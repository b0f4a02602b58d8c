/*
 * Runs a single scan for one serial number and maps the BLE library's result onto this package's
 * three-outcome SearchResult, dropping any data carried by the found and failed cases.
 */
package com.cymetor.shared.usecase

import com.cymetor.ble.ScanInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AndroidSearchBleDeviceUseCase : SearchBleDeviceUseCase, KoinComponent {

    private val scanInteractor: ScanInteractor by inject()

    override suspend fun run(serialNumber: Long): SearchResult {
        // Fully qualified names tell the library's SearchResult apart from this package's type of
        // the same name.
        return when (scanInteractor.search(serialNumber)) {
            is com.cymetor.ble.model.SearchResult.InstrumentFound -> SearchResult.InstrumentFound
            com.cymetor.ble.model.SearchResult.InstrumentNotFound -> SearchResult.InstrumentNotFound
            is com.cymetor.ble.model.SearchResult.SearchFailed -> SearchResult.SearchFailed
        }
    }
}
