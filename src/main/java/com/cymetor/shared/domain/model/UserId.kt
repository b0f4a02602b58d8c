/*
 * Wraps a user id string, created only through fromCloudId.
 */
package com.cymetor.shared.domain.model

class UserId private constructor(private val value: String) {
    override fun toString() = value
    /**
     * Hashes like the raw string, matching equals against a String.
     */
    override fun hashCode() = toString().hashCode()
    override fun equals(other: Any?) =
        (other is UserId && other.value == value) || (other is String && other == value)

    companion object {
        fun fromCloudId(id: String): UserId = UserId(id)
    }
}
