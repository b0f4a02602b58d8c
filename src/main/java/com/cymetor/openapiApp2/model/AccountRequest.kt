/*
 * Serializable request body with an optional country, null when not supplied.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountRequest(
    val country: Country? = null
)
