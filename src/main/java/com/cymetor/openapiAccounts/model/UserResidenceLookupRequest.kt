/*
 * Maps JSON key "email" to an optional string, so a body without it deserializes with email null.
 */
package com.cymetor.openapiAccounts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserResidenceLookupRequest (
    @SerialName(value = "email")
    val email: String? = null
)
