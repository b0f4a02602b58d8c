/*
 * Maps the standard JWT payload claims iss, sub and exp to fields; exp is in seconds since the
 * epoch.
 */
package com.cymetor.shared.network.session.repository

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class RawJwtModel(
    @SerialName("iss")
    val baseUri: String,
    @SerialName("sub")
    val userId: String,
    @SerialName("exp")
    val expiration: Long,
)
