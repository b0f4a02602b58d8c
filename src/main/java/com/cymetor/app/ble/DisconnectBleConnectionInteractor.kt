/*
 * Contract for closing a BLE connection by device serial number.
 */
package com.cymetor.app.ble

interface DisconnectBleConnectionInteractor {
    fun run(serialNumber: String)
}
