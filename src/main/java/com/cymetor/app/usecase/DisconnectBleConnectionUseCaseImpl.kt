/*
 * Forwards disconnect requests to the injected DisconnectBleConnectionInteractor, which Koin
 * resolves lazily on first use, and passes the serial number unchanged.
 */
package com.cymetor.app.usecase

import com.cymetor.app.ble.DisconnectBleConnectionInteractor

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class DisconnectBleConnectionUseCaseImpl : DisconnectBleConnectionUseCase, KoinComponent {
    private val disconnectBleConnectionInteractor by inject<DisconnectBleConnectionInteractor>()

    override fun run(serialNumber: String) = disconnectBleConnectionInteractor.run(serialNumber)
}
