/*
 * Bundles an RxBleConnection with a discovered GATT characteristic so both travel together through
 * Rx chains.
 */
package com.cymetor.ble.client.controlpoint

import android.bluetooth.BluetoothGattCharacteristic
import com.polidea.rxandroidble2.RxBleConnection

data class BleConnectionCharacteristicPair(
    val connection: RxBleConnection,
    val characteristic: BluetoothGattCharacteristic
)
