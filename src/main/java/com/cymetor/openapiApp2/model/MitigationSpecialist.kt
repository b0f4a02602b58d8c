/*
 * Serializable mitigation specialist record with identifier, name and optional extras.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * description_lines and logo_url decode to null when absent.
 */
@Serializable
data class MitigationSpecialist(
    val id: String,
    val name: String,
    @SerialName("description_lines")
    val descriptionLines: List<String>? = null,
    @SerialName("logo_url")
    val logoUrl: String? = null
)
