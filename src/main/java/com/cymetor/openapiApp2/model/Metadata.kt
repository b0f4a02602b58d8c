/*
 * Serializable holder for an optional serial number, null when the field is missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class Metadata(
    val serialNumber: String? = null
)
