/*
 * Wraps a cloud-supplied id string, using it for text, hashing and equality, and creating
 * instances only through fromCloudId.
 */
package com.cymetor.shared.domain.model

class AccountId private constructor(private val value: String) {
    override fun toString(): String = value
    override fun hashCode(): Int = value.hashCode()
    /**
     * An AccountId is also equal to a plain String holding the same value.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is AccountId -> other.value == this.value
        is String -> other == value
        else -> false
    }

    companion object {
        fun fromCloudId(id: String): AccountId = AccountId(id)
    }
}
