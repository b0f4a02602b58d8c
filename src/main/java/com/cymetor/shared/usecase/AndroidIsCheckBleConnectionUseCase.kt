/*
 * Answers the BLE connection check by passing the serial number to a Koin-injected interactor and
 * returning its result unchanged; the interactor is resolved lazily on first use.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.ble.CheckBleConnectionInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AndroidIsCheckBleConnectionUseCase : CheckBleConnectionUseCase, KoinComponent {
    private val checkBleConnectionInteractor : CheckBleConnectionInteractor by inject()

    override suspend fun invoke(serialNumber: String): Boolean {
        return checkBleConnectionInteractor(serialNumber)
    }
}
