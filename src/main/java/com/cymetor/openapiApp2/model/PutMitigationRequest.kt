/*
 * Holds the kind and date strings for a mitigation, both as unparsed text.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class PutMitigationRequest(
    val kind: String,
    val mitigationDate: String
)
