package com.cymetor.openapiAccounts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Token endpoint response; both tokens default to null, so decoding succeeds when either is absent.
 */
@Serializable
data class TokenOfflineResponse(
    @SerialName(value = "access_token")
    val accessToken: String? = null,
    @SerialName(value = "refresh_token")
    val refreshToken: String? = null
)
