/*
 * Holds a named BLE service with its UUID and its list of characteristics, all printed by
 * toString.
 */
package com.cymetor.ble.model

import java.util.UUID

data class BleService(val name: String, val uuid: UUID, val characteristics: List<BleCharacteristic>) {
    override fun toString(): String {
        return "BleService{name=$name, uuid=$uuid, characteristics=$characteristics}"
    }
}
