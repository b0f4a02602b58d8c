/*
 * Maps JSON keys "region" and "accountsApiUrlV1" to two optional strings, and either key missing
 * deserializes as null.
 */
package com.cymetor.openapiAccounts.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserResidenceResponse (
    @SerialName(value = "region")
    val region: String? = null,
    @SerialName(value = "accountsApiUrlV1")
    val accountsApiUrlV1: String? = null
)
