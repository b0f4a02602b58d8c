/*
 * Serializable segment needing a started string; name becomes null when omitted.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceMetadataSegment(
    val started: String,
    val name: String? = null
)
