/*
 * Serializable error body whose reason, description and code may each be absent.
 */
package com.cymetor.openapiPegasusSamples.model

import kotlinx.serialization.Serializable

@Serializable
data class ErrorResponse(
    val reason: String? = null,
    val description: String? = null,
    val code: Int? = null
)
