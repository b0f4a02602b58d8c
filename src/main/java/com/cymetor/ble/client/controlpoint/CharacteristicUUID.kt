/*
 * Defines four GATT characteristic UUIDs as singletons, each with a readable label returned by
 * toString. Equality and hashing depend only on the UUID, so the objects can be matched against
 * each other or against a characteristic read from a GATT connection.
 */
package com.cymetor.ble.client.controlpoint

import android.bluetooth.BluetoothGattCharacteristic
import java.util.UUID

internal sealed class CharacteristicUUID(val uuid: UUID, private val value: String) {
    object HeaderNotify: CharacteristicUUID(
        UUID.fromString("f000ffc1-0451-4000-b000-000000000000"),
        "CharacteristicUUID::HeaderNotify"
    )
    object BlockWrite: CharacteristicUUID(
        UUID.fromString("f000ffc2-0451-4000-b000-000000000000"),
        "CharacteristicUUID::BlockWrite"
    )
    object Control: CharacteristicUUID(
        UUID.fromString("f000ffc5-0451-4000-b000-000000000000"),
        "CharacteristicUUID::Control"
    )
    object CcVersion: CharacteristicUUID(
        UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"),
        "CharacteristicUUID::CcVersion"
    )

    override fun toString(): String {
        return value
    }

    /**
     * Returns true for another CharacteristicUUID or a BluetoothGattCharacteristic with the same
     * UUID, and false for anything else, including null.
     */
    override fun equals(other: Any?): Boolean {
        if (other is CharacteristicUUID) {
            return other.uuid == uuid
        }
        if (other is BluetoothGattCharacteristic) {
            return other.uuid == uuid
        }
        return false
    }

    /**
     * Uses only the UUID, which matches equals among CharacteristicUUID instances.
     */
    override fun hashCode(): Int {
        return uuid.hashCode()
    }
}
