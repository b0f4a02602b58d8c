/*
 * Serializable patch body holding only an optional country, defaulting to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class AccountPatchRequest(
    val country: Country? = null
)
