/*
 * Pairs a characteristic's type with its UUID, and prints the type label and the UUID's
 * shortString form.
 */
package com.cymetor.ble.model

import com.cymetor.ble.shortString
import java.util.UUID

data class BleCharacteristic(
    val type: BleCharacteristicType,
    val uuid: UUID
){
    override fun toString(): String =
        "BleCharacteristic{" +
                "type=" + type +
                ", uuid=" + uuid.shortString()+
                '}'
}
