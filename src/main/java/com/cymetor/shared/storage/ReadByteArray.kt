/*
 * Represents a byte read as either Success holding the bytes or Failure with a nullable message.
 */
package com.cymetor.shared.storage

sealed interface ReadByteArray {

    data class Success(val bytes: ByteArray) : ReadByteArray {

        /**
         * Data classes compare arrays by reference, so equality and hashCode here use array
         * contents instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as Success
            if (!bytes.contentEquals(other.bytes)) return false
            return true
        }

        override fun hashCode(): Int {
            return bytes.contentHashCode()
        }

    }

    data class Failure(val errorMessage: String?) : ReadByteArray

}
