/*
 * A serializable segment record where only started is required; name and measurementStarted fall
 * back to null when missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class MetadataSegment(val started: String, val name: String? = null, val measurementStarted: String? = null)
