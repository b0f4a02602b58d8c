/*
 * Wraps a rollout id string from the cloud; instances come only from fromCloudId and print as the
 * raw id.
 */
package com.cymetor.shared.domain.model

class RolloutId private constructor(private val value: String) {

    companion object {
        fun fromCloudId(id: String): RolloutId = RolloutId(id)
    }

    override fun toString(): String {
        return value
    }

    // Also equal to a plain String holding the same id.
    override fun equals(other: Any?): Boolean {
        return (other is RolloutId && other.value == this.value) ||
                (other is String && other == this.value)
    }

    /**
     * Hashes as the raw string so equal ids hash alike.
     */
    override fun hashCode(): Int {
        return value.hashCode()
    }
}
