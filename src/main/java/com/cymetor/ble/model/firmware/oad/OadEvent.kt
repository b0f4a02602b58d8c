/*
 * Maps a status byte from the OAD process to a named event that pairs the code with a text
 * description. Codes 0 through 16 have singleton objects. fromCode searches the set returned by
 * values() and wraps any other byte in Unknown. Equality and hashing depend on the code alone, so
 * the subclass and the description play no part.
 */
package com.cymetor.ble.model.firmware.oad

/**
 * The private constructor lets only the cases nested here extend the class. code is the key that
 * equals, hashCode and fromCode rely on, and value is the description text.
 */
sealed class OadEvent private constructor(val code: Byte, val value: String) {
    object Success : OadEvent(0.toByte(), "OAD is successful") {
        override fun toString(): String {
            return "OadEvent::Success"
        }
    }

    object CrcError : OadEvent(1.toByte(), "The downloaded image\u2019s CRC does not match the one expected from the metadata") {
        override fun toString(): String {
            return "OadEvent::CrcError"
        }
    }

    object FlashError : OadEvent(
        2.toByte(), "Flash function failure such as flashOpen/flashRead/flash write/flash erase"
    ) {
        override fun toString(): String {
            return "OadEvent::FlashError"
        }
    }

    object BufferOverflow : OadEvent(
        3.toByte(), "The block number of the received packet does not match the one requested, an overflow has occurred"
    ) {
        override fun toString(): String {
            return "OadEvent::BufferOverflow"
        }
    }

    object AlreadyStarted : OadEvent(4.toByte(), "OAD start command received, while OAD is already is progress") {
        override fun toString(): String {
            return "OadEvent::AlreadyStarted"
        }
    }

    object NotStarted : OadEvent(5.toByte(), "OAD data block received with OAD start process") {
        override fun toString(): String {
            return "OadEvent::NotStarted"
        }
    }

    object DownloadInterrupted : OadEvent(
        6.toByte(), "OAD enable command received without complete OAD image download"
    ) {
        override fun toString(): String {
            return "OadEvent::DownloadInterrupted"
        }
    }

    object NoResources : OadEvent(7.toByte(), "Memory allocation fails/ used only for backward compatibility") {
        override fun toString(): String {
            return "OadEvent::NoResources"
        }
    }

    object ImageTooBig : OadEvent(8.toByte(), "Image is too big") {
        override fun toString(): String {
            return "OadEvent::ImageTooBig"
        }
    }

    object IncompatibleImage : OadEvent(9.toByte(), "Stack and flash boundary mismatch, program entry mismatch") {
        override fun toString(): String {
            return "OadEvent::IncompatibleImage"
        }
    }

    object InvalidFile : OadEvent(10.toByte(), "Invalid image ID received") {
        override fun toString(): String {
            return "OadEvent::InvalidFile"
        }
    }

    object IncompatibleFile : OadEvent(11.toByte(), "BIM/image header/firmware version mismatch") {
        override fun toString(): String {
            return "OadEvent::IncompatibleFile"
        }
    }

    object AuthenticationFailed : OadEvent(
        12.toByte(), "Start OAD process / Image Identify message/image payload authentication/validation fail"
    ) {
        override fun toString(): String {
            return "OadEvent::AuthenticationFailed"
        }
    }

    object ExtUnsupported : OadEvent(13.toByte(), "Data length extension or OAD control point characteristic not supported") {
        override fun toString(): String {
            return "OadEvent::ExtUnsupported"
        }
    }

    object DownloadComplete : OadEvent(14.toByte(), "") {
        override fun toString(): String {
            return "OadEvent::DownloadComplete"
        }
    }

    object CccdDisabled : OadEvent(15.toByte(), "Internal (target side) error code used to halt the process if a CCCD has not been enabled") {
        override fun toString(): String {
            return "OadEvent::CccdDisabled"
        }
    }

    object ImageIdTimeout : OadEvent(
        16.toByte(), "OAD Image ID has been tried too many times and has timed out. Device will disconnect"
    ) {
        override fun toString(): String {
            return "OadEvent::ImageIdTimeout"
        }
    }

    /**
     * Holds any byte that no singleton matches. Its toString includes the raw code, so
     * unrecognised statuses still show their number.
     */
    class Unknown(code: Byte) : OadEvent(code, "Unknown error code") {
        override fun toString(): String {
            return "OadEvent::Unknown{code=${this.code}}"
        }
    }

    /**
     * Serves as the fallback text for any subclass that does not override it. Every case declared
     * here overrides it, so the description is read through value instead.
     */
    override fun toString(): String {
        return value
    }

    /**
     * Ignores the subclass and value, so an Unknown built with code 3 equals BufferOverflow, and
     * two Unknowns with the same byte are equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is OadEvent && other.code == code
    }

    /**
     * Hashes only code to stay consistent with equals.
     */
    override fun hashCode(): Int {
        return code.hashCode()
    }

    companion object {
        /**
         * Builds a new set on each call. The set holds the 17 known singletons and never contains
         * an Unknown.
         */
        fun values(): Set<OadEvent> {
            return setOf(
                Success,
                CrcError,
                FlashError,
                BufferOverflow,
                AlreadyStarted,
                NotStarted,
                DownloadInterrupted,
                NoResources,
                ImageTooBig,
                IncompatibleImage,
                InvalidFile,
                IncompatibleFile,
                AuthenticationFailed,
                ExtUnsupported,
                DownloadComplete,
                CccdDisabled,
                ImageIdTimeout
            )
        }

        /**
         * Finds the event by linear search over values(). For example, 9 yields IncompatibleImage
         * and 42 yields Unknown(42). Bytes at or above 0x80 are negative as a Kotlin Byte, so they
         * never match a known code and also become Unknown.
         */
        fun fromCode(code: Byte): OadEvent {
            return values().find { it.code == code } ?: Unknown(code)
        }
    }
}
