/*
 * Accumulates bytes by appending raw arrays, unsigned bytes and little-endian unsigned shorts,
 * then returns a copy with build().
 */
package com.cymetor.shared.util

internal class SamplesByteArrayBuilder(
    var byteArray: ByteArray = byteArrayOf()
) {
    fun writeByteArray(byteArray: ByteArray) {
        this.byteArray += byteArray.copyOf()
    }

    fun writeUByte(value: Int) {
        require(value <= UByte.MAX_VALUE.toInt())
        byteArray += value.toByte()
    }

    fun writeUShort(value: Int) {
        require(value <= UShort.MAX_VALUE.toInt())

        byteArray += value.toUShort().toUByteArray().toByteArray()
    }

    fun build(): ByteArray = byteArray.copyOf()

    /**
     * Equality and hash use the array contents, so two builders holding the same bytes are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SamplesByteArrayBuilder

        return byteArray.contentEquals(other.byteArray)
    }

    override fun hashCode(): Int = byteArray.contentHashCode()
}
