package com.cymetor.shared.network.session.domain

import kotlinx.datetime.Instant

/**
 * Equality compares all four fields, including the token that toString leaves out.
 */
data class AuthToken(val token: String, val userId: String, val expiration: Instant, val baseUri: String) {
    // Leaves the token value itself out of the text.
    override fun toString(): String {
        return "AuthToken(userId='$userId', expiration=$expiration, baseUri='$baseUri')"
    }
}
