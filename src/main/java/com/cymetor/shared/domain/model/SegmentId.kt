/*
 * Wraps a segment id string from the cloud; instances are built only via fromCloudId and print as
 * the raw id.
 */
package com.cymetor.shared.domain.model

class SegmentId private constructor(private val value: String) {

    companion object {
        fun fromCloudId(id: String): SegmentId = SegmentId(id)
    }

    override fun toString(): String {
        return value
    }

    /**
     * Hashes the raw id, so it matches the hash of a String that equals treats as equal.
     */
    override fun hashCode(): Int {
        return toString().hashCode()
    }

    // Also equal to a plain String holding the same id.
    override fun equals(other: Any?): Boolean {
        return (other is SegmentId && other.value == this.value) ||
                (other is String && other == this.value)
    }
}
