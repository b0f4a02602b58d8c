/*
 * Holds a media type split into type, subtype, string parameters and two wildcard flags, as a
 * kotlinx.serialization data class read from and written to JSON.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * Every field defaults to null, so JSON missing any key still decodes, and each JsonNames entry
 * repeats its SerialName, giving no extra accepted key.
 */
@Serializable
data class GetErrors304ResponseMediaType (


    @SerialName(value = "type") @JsonNames("type") val type: kotlin.String? = null,


    @SerialName(value = "subtype") @JsonNames("subtype") val subtype: kotlin.String? = null,


    @SerialName(value = "parameters") @JsonNames("parameters") val parameters: kotlin.collections.Map<kotlin.String, kotlin.String>? = null,


    @SerialName(value = "wildcardSubtype") @JsonNames("wildcardSubtype") val wildcardSubtype: kotlin.Boolean? = null,


    @SerialName(value = "wildcardType") @JsonNames("wildcardType") val wildcardType: kotlin.Boolean? = null

)
