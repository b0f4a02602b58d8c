/*
 * Pairs a chip-and-version identifier with an update payload, comparing payloads by content.
 */
package com.cymetor.shared.domain.model

data class OadUpdate(val chipAndVersion: ChipAndVersion, val byteArray: ByteArray) {

    // Arrays are compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OadUpdate

        if (chipAndVersion != other.chipAndVersion) return false
        if (!byteArray.contentEquals(other.byteArray)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = chipAndVersion.hashCode()
        // Uses contentHashCode to match contentEquals in equals, because an array's default hash
        // depends on identity.
        result = 31 * result + byteArray.contentHashCode()
        return result
    }
}
