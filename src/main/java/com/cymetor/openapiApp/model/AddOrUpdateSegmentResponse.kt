/*
 * Serializable response with the segment name, a started value kept as text, and an optional
 * location id.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class AddOrUpdateSegmentResponse(val name: String, val started: String, val locationId: String? = null)
