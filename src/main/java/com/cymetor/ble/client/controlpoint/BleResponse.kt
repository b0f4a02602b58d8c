/*
 * Models the outcome of a BLE operation as a closed set of two cases: Success carries the raw
 * result bytes and the characteristic type, and Error carries a Throwable with optional request
 * and recovery text. Success overrides equals and hashCode so that two results with the same bytes
 * and type compare equal. Error renders its request in toString only when one is present.
 */
package com.cymetor.ble.client.controlpoint

import com.cymetor.ble.asHexString
import com.cymetor.ble.client.model.CharacteristicType

sealed interface BleResponse {
    data class Success(val result: ByteArray, val type: CharacteristicType) : BleResponse {
        override fun toString(): String {
            return "BleResponse.Success{type=$type, result=${result.asHexString()}}"
        }

        /**
         * Generated data-class equality would compare the ByteArray by reference, so results are
         * compared by content here.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Success

            if (type != other.type) return false
            if (!result.contentEquals(other.result)) return false

            return true
        }

        override fun hashCode(): Int {
            // Built from contentHashCode so that byte-equal results hash alike, keeping hashCode
            // consistent with equals.
            var result1 = result.contentHashCode()
            result1 = 31 * result1 + type.hashCode()
            return result1
        }
    }

    data class Error(
        val error: Throwable,
        val bleRequest: String? = null,
        val recoveryInfo: String? = null
    ) : BleResponse {

        override fun toString(): String {
            // A null bleRequest selects the shorter form without the request field.
            return bleRequest?.let {
                "BleResponse.Error{request=$it error=${error.message} recoveryInfo=$recoveryInfo}"
            } ?: run {
                "BleResponse.Error{error=${error.message} recoveryInfo=$recoveryInfo}"
            }
        }

        override fun hashCode(): Int {
            var result = error.hashCode()
            result = 31 * result + (bleRequest?.hashCode() ?: 0)
            result = 31 * result + (recoveryInfo?.hashCode() ?: 0)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error) return false

            // Throwable does not override equals, so two Errors match only when they share the
            // same Throwable instance, even if their messages agree.
            if (error != other.error) return false
            if (bleRequest != other.bleRequest) return false
            if (recoveryInfo != other.recoveryInfo) return false

            return true
        }
    }
}
