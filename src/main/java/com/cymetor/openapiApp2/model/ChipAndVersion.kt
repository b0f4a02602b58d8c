/*
 * Pairs a required version string with an optional chip defaulting to null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChipAndVersion (

    @SerialName("version")
    val version: String,

    @SerialName("chip")
    val chip: Chip? = null

)
