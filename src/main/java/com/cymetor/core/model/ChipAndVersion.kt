/*
 * Pairs a dot-separated version string with a Chip and compares versions numerically part by part;
 * equality and hashing use both fields.
 */
package com.cymetor.core.model

import kotlinx.serialization.Serializable

@Serializable
class ChipAndVersion(val version: String, val chip: Chip) {
    /**
     * Compares parts from left to right and the first differing part decides, e.g. 1.10.0 against
     * 1.9.0 gives Greater at the second part, since 10 > 9.
     */
    fun compareVersion(other: ChipAndVersion): VersionComparison {
        val currentParts = this.version.split(".")
        val otherParts = other.version.split(".")

        // Versions with a different number of parts cannot be compared
        if(currentParts.size != otherParts.size)
            return VersionComparison.Incomparable
        for((currentPart, otherPart) in currentParts.zip(otherParts)) {
            // A non-numeric part makes toInt throw NumberFormatException.
            if(currentPart.toInt() > otherPart.toInt())
                return VersionComparison.Greater
            if(currentPart.toInt() < otherPart.toInt())
                return VersionComparison.Lesser
        }
        return VersionComparison.Equal
    }

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is ChipAndVersion) return false

        if(this.version != other.version) return false
        return this.chip == other.chip
    }

    /**
     * Hashes the same two fields equals checks, so equal objects share a hash.
     */
    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + chip.hashCode()
        return result
    }

    override fun toString(): String {
        return "${this.chip} = ${this.version}"
    }
}
