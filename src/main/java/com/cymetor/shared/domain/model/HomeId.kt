package com.cymetor.shared.domain.model

/**
 * Built only through fromCloudId; the raw string is private and read back through toString.
 */
class HomeId private constructor(
    private val value: String,
) {

    companion object {
        fun fromCloudId(id: String) = HomeId(id)
    }

    override fun toString(): String {
        return value
    }

    /**
     * Hashes exactly like the raw string, so it agrees with equals for both HomeId and String.
     */
    override fun hashCode(): Int {
        return toString().hashCode()
    }

    /**
     * Equal to another [HomeId] or to a plain String with the same value.
     */
    override fun equals(other: Any?): Boolean {
        if (other is HomeId) {
            return other.value == this.value
        }

        return other is String && other == this.value
    }
}
