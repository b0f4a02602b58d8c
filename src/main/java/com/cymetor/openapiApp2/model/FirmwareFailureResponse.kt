/*
 * Serializable failure body whose optional "reason" becomes null when that key is absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FirmwareFailureResponse(
    @SerialName(value = "reason")
    val reason: FirmwareFailureReason? = null
)
