/*
 * Serializable request with required mac and serialNumber strings; decoding fails when either
 * field is absent.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.Serializable

@Serializable
data class CheckForAvailabilityRequest(
    val mac: String,
    val serialNumber: String,
)
