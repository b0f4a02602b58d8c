/*
 * Models the outcomes of setting a config: an acknowledgement on success, no config API, or a BLE
 * error.
 */
package com.cymetor.shared.ble

sealed interface SetConfigResult {
    data class Success(val acknowledgement: ByteArray) : SetConfigResult {
        /**
         * Arrays compare by identity by default, so equals and hashCode use the array contents to
         * keep equality between instances meaningful.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Success
            return acknowledgement.contentEquals(other.acknowledgement)
        }

        override fun hashCode(): Int = acknowledgement.contentHashCode()
    }
    data object NotImplemented : SetConfigResult
    data class BleError(val error: com.cymetor.shared.domain.model.BleError) : SetConfigResult
}
