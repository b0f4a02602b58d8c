/*
 * Declares a suspending check of whether the device with a given serial number is connected.
 */
package com.cymetor.shared.ble

interface CheckBleConnectionInteractor {
    suspend operator fun invoke(serialNumber: String): Boolean
}
