package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
* Failure response
*
* @param reason  Allowed enum values: UNSUPPORTED_PLATFORM
*/


@Serializable
data class SamplesSyncConfigFailureResponse (
    @SerialName(value = "reason") val reason: SamplesSyncConfigReason? = null
)
