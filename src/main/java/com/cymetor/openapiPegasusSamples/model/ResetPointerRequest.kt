/*
 * Serializable request where start is required and uploadBatchSize may be omitted.
 */
package com.cymetor.openapiPegasusSamples.model

import kotlinx.serialization.Serializable

@Serializable
data class ResetPointerRequest(
    val start: Int,
    val uploadBatchSize: Int? = null
)
