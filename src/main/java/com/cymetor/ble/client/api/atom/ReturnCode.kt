/*
 * Turns a one-byte response status into a typed result by splitting the byte into a three-bit
 * class and a five-bit detail, which together form a dotted code such as 2.05. The companion's
 * decode picks the subclass whose ENCODED_ID equals the byte's unsigned value and falls back to
 * Unsupported for anything else, keeping the original byte in every case. Callers can then branch
 * on the sealed Success and Failure hierarchies, or just check isSuccess and show statusMessage.
 */
package com.cymetor.ble.client.api.atom

import com.cymetor.ble.asHexString
import com.cymetor.ble.uInt8

sealed class ReturnCode(val byte: Byte, val name: String) {

    val type: Int = uInt8(byte) shr 5 // Value of the three most significant bits in decimal.
    val id: Int = uInt8(byte) and 0b00011111 // Value of the five least significant bits in decimal.
    /**
     * The id is zero-padded to two digits, so byte 69 (binary 010 00101) gives type 2, id 5 and
     * code "2.05".
     */
    val code: String = "%1d.%02d".format(type, id)

    /**
     * Depends only on the class bits, so an Unsupported byte such as 65 (code 2.01) still counts
     * as a success.
     */
    val isSuccess get() = type == 2

    override fun toString(): String {
        return "ReturnCode(byte=${byte.asHexString()}, code='$code', type=$type, id=$id, name='$name')"
    }

    val statusMessage: String
        get() {
            return "$code $name"
        }

    sealed class Success(byte: Byte, name: String) : ReturnCode(byte, name) {

        class Content(byte: Byte) : Success(byte, "Content") {
            companion object {
                const val ENCODED_ID = 69
            }
        }

        class NoContent(byte: Byte) : Success(byte, "No Content") {
            companion object {
                const val ENCODED_ID = 68
            }
        }
    }

    sealed class Failure(byte: Byte, name: String) : ReturnCode(byte, name) {

        class Unknown(byte: Byte) : Failure(byte, "Unknown error")

        class BadRequest(byte: Byte) : Failure(byte, "Bad Request") {
            companion object {
                const val ENCODED_ID = 128
            }
        }

        class Unauthorized(byte: Byte) : Failure(byte, "Unauthorized") {
            companion object {
                const val ENCODED_ID = 129
            }
        }

        class Forbidden(byte: Byte) : Failure(byte, "Forbidden") {
            companion object {
                const val ENCODED_ID = 131
            }
        }

        class NotFound(byte: Byte) : Failure(byte, "Not Found") {
            companion object {
                const val ENCODED_ID = 132
            }
        }

        class NotAllowed(byte: Byte) : Failure(byte, "Not Allowed") {
            companion object {
                const val ENCODED_ID = 133
            }
        }

        class InternalError(byte: Byte) : Failure(byte, "Internal Error") {
            companion object {
                const val ENCODED_ID = 160
            }
        }

        class NotImplemented(byte: Byte) : Failure(byte, "Not Implemented") {
            companion object {
                const val ENCODED_ID = 161
            }
        }
    }

    internal class Unsupported(byte: Byte) : ReturnCode(byte, "Unsupported return code")

    companion object {

        /**
         * Matches on the unsigned byte, so 132 yields NotFound with code 4.04 and 160 yields
         * InternalError with code 5.00; unlisted values, including class-2 ones other than 68 and
         * 69, become Unsupported.
         */
        fun decode(byte: Byte): ReturnCode = when (uInt8(byte)) {
            Success.Content.ENCODED_ID -> Success.Content(byte)
            Success.NoContent.ENCODED_ID -> Success.NoContent(byte)
            Failure.BadRequest.ENCODED_ID -> Failure.BadRequest(byte)
            Failure.Unauthorized.ENCODED_ID -> Failure.Unauthorized(byte)
            Failure.Forbidden.ENCODED_ID -> Failure.Forbidden(byte)
            Failure.NotFound.ENCODED_ID -> Failure.NotFound(byte)
            Failure.NotAllowed.ENCODED_ID -> Failure.NotAllowed(byte)
            Failure.InternalError.ENCODED_ID -> Failure.InternalError(byte)
            Failure.NotImplemented.ENCODED_ID -> Failure.NotImplemented(byte)
            else -> Unsupported(byte)
        }
    }
}
