/*
 * Closes the BLE connection for a serial number through the application's single-connection
 * manager, which is built from the injected BleClient; the serial must parse as a Long.
 */
package com.cymetor.app.ble

import android.app.Application
import com.cymetor.ble.client.BleClient
import com.cymetor.ble.singleConnectionManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DisconnectBleConnectionInteractorImpl : DisconnectBleConnectionInteractor, KoinComponent {

    override fun run(serialNumber: String) {
        val client = get<BleClient>()
        get<Application>()
            .singleConnectionManager(client)
            .disconnect(serialNumber.toLong())
    }
}
