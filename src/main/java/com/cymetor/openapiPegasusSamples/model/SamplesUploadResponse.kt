/*
 * Wraps one serializable Long, latestPointer, for kotlinx.serialization encoding and decoding.
 */
package com.cymetor.openapiPegasusSamples.model

import kotlinx.serialization.Serializable

@Serializable
data class SamplesUploadResponse(
    val latestPointer: Long,
)
