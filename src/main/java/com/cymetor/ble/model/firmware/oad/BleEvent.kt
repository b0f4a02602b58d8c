/*
 * Wraps the outcome of an operation on one GATT characteristic as one of three sealed cases: a
 * success carrying the returned bytes, an error carrying the thrown cause, or a case carrying only
 * the characteristic type for UnsupportedPropertyType. Each case overrides toString for compact
 * logging.
 */
package com.cymetor.ble.model.firmware.oad

import android.bluetooth.BluetoothGattCharacteristic
import com.cymetor.ble.asHexString
import com.cymetor.ble.client.model.CharacteristicType

sealed interface BleEvent {
    data class Success(val characteristic: BluetoothGattCharacteristic, val type: CharacteristicType, val result: ByteArray) :
        BleEvent {
        /**
         * Generated data-class equality would compare the ByteArray by reference; here two
         * successes are equal when their characteristic UUIDs, types and array contents match.
         */
        override fun equals(other: Any?): Boolean {
            return other is Success
                    && other.characteristic.uuid == characteristic.uuid
                    && other.type == type
                    && other.result contentEquals result
        }

        /**
         * Uses the same three parts as equals, so equal instances always hash alike.
         */
        override fun hashCode(): Int {
            var result1 = result.contentHashCode()
            result1 = 31 * result1 + type.hashCode()
            result1 = 31 * result1 + characteristic.uuid.hashCode()
            return result1
        }

        override fun toString(): String {
            // Leaves the characteristic out and renders the payload through asHexString instead of
            // the array's identity string.
            return "BleEvent::Success{type=$type, result=${result.asHexString()}}"
        }
    }

    /**
     * Keeps generated equality, so it compares the characteristic and the error objects as wholes.
     */
    data class Error(val characteristic: BluetoothGattCharacteristic, val type: CharacteristicType, val error: Throwable) : BleEvent {
        override fun toString(): String {
            return "BleEvent::Error{type=$type, uuid=${characteristic.uuid}, error=$error}"
        }
    }

    data class UnsupportedPropertyType(val type: CharacteristicType, val characteristic: BluetoothGattCharacteristic) : BleEvent {
        override fun toString(): String {
            return "BleEvent::UnsupportedPropertyType{type=$type, uuid=${characteristic.uuid}}"
        }
    }
}
