/*
 * Checks a device's connection by reading the current state from the connection manager built from
 * the injected client.
 */
package com.cymetor.shared.ble

import android.app.Application
import com.cymetor.ble.client.BleClient
import com.cymetor.ble.model.ConnectionState
import com.cymetor.ble.singleConnectionManager
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CheckBleConnectionInteractorImpl : CheckBleConnectionInteractor, KoinComponent {
    override suspend operator fun invoke(serialNumber: String): Boolean {
        val client = get<BleClient>()
        // Only the first emitted state is read, so the answer is a snapshot, and Connecting also
        // counts as connected; a serial number that is not a valid Long makes toLong throw
        // NumberFormatException.
        return get<Application>()
            .singleConnectionManager(client)
            .observeConnectionState(serialNumber.toLong())
            .first()
            .let {
                (it is ConnectionState.Connected) || (it is ConnectionState.Connecting)
            }
    }
}
