/*
 * Declares a suspending call that sets up the BLE datapath for a serial number.
 */
package com.cymetor.shared.ble

interface BleSetupBleDatapathProvider {
    suspend fun setBleDatapath(serialNumber: Long): BleSetupResult
}
