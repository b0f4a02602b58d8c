/*
 * Holds an API error body; its optional reason deserializes into ErrorCode.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent "reason" field yields null through the default.
 */
@Serializable

data class ErrorResponse (

    @SerialName(value = "reason") val reason: ErrorCode? = null

)
