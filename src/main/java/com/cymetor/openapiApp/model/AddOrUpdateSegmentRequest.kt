/*
 * Serializable request body with a required segment name; serial number and location id may be
 * omitted and default to null.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class AddOrUpdateSegmentRequest(
    val name: String,
    val serialNumber: String? = null,
    val locationId: String? = null
)
