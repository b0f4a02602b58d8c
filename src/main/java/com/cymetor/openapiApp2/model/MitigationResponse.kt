package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * mitigationDate stays a raw String and is never parsed or validated as a date here.
 */
@Serializable
data class MitigationResponse(
    val kind: String,
    // Date when mitigation took place
    val mitigationDate: String
)
