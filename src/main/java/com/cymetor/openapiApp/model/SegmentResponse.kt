/*
 * Serializable segment record; decoding accepts input without location or measurementStarted,
 * leaving both null.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class SegmentResponse(
    val id: String,
    val started: String,
    val serialNumber: String,
    val location: Location? = null,
    val measurementStarted: String? = null
)
