/*
 * Holds JWT claims from a token: issuer as baseUri, subject as userId, and expiration.
 */
package com.cymetor.account.network.session.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RawJwtModel(
    @SerialName("iss")
    val baseUri: String,
    @SerialName("sub")
    val userId: String,
    @SerialName("exp")
    val expiration: Long
)
