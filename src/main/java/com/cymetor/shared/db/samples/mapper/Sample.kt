/*
 * Pairs a stored row id with its raw bytes, comparing, hashing and printing the bytes by content
 * rather than by array identity.
 */
package com.cymetor.shared.db.samples.mapper

data class Sample(
    val id: Long,
    val bytes: ByteArray,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as Sample

        if (id != other.id) return false
        // contentEquals is needed because a data class would otherwise compare the ByteArray by
        // reference.
        if (!bytes.contentEquals(other.bytes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + bytes.contentHashCode()
        return result
    }

    override fun toString(): String = "Sample(id=$id, bytes=${bytes.contentToString()})"
}
