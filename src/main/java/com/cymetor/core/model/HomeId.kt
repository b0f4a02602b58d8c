package com.cymetor.core.model

import kotlinx.serialization.Serializable

@Serializable
data class HomeId(val value: String) {
    // Also equal to a plain String holding the same value.
    override fun equals(other: Any?): Boolean =
        (other is HomeId && other.value == value) || (other is String && other == value)

    /**
     * Same hash as the plain value String, matching equality with Strings.
     */
    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value
}
