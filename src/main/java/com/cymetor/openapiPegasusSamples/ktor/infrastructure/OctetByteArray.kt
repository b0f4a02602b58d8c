/*
 * Wraps a byte array so it serializes as a hex string and compares by content rather than by array
 * identity.
 */
package com.cymetor.openapiPegasusSamples.ktor.infrastructure

import io.ktor.util.hex

@kotlinx.serialization.Serializable(with = OctetByteArray.Companion::class)
class OctetByteArray(val value: ByteArray) {
    /**
     * Arrays compare by reference, so equality and hashing use the bytes' content, and two
     * wrappers over equal bytes match.
     */
    override fun equals(other: Any?): Boolean = other is OctetByteArray && value.contentEquals(other.value)

    override fun hashCode(): Int = value.contentHashCode()
    override fun toString(): String = "OctetByteArray(${hex(value)})"

    companion object : kotlinx.serialization.KSerializer<OctetByteArray> {
        override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
            kotlinx.serialization.descriptors.PrimitiveSerialDescriptor("OctetByteArray", kotlinx.serialization.descriptors.PrimitiveKind.STRING)

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: OctetByteArray) {
            encoder.encodeString(hex(value.value))
        }

        /**
         * Reverses serialize by parsing the hex string back to bytes, so bytes 0x0A, 0xFF
         * round-trip through "0aff".
         */
        override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): OctetByteArray = OctetByteArray(hex(decoder.decodeString()))
    }
}
