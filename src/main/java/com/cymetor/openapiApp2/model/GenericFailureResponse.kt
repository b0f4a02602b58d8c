/*
 * JSON error body holding a single required message string.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GenericFailureResponse(
    @SerialName(value = "message")
    val message: String
)
