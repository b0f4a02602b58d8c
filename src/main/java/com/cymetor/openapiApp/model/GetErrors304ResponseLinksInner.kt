/*
 * Holds one link entry as a kotlinx.serialization data class whose seven optional properties map
 * one-to-one onto the JSON keys named in each SerialName.
 */
package com.cymetor.openapiApp.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a key absent from the input decodes to null instead of
 * failing.
 */
@Serializable

data class GetErrors304ResponseLinksInner (

    @SerialName(value = "type")
    val type: String? = null,

    @SerialName(value = "uriBuilder")
    val uriBuilder: String? = null,

    @SerialName(value = "uri")
    val uri: String? = null,

    @SerialName(value = "params")
    val params: kotlin.collections.Map<kotlin.String, kotlin.String>? = null,

    @SerialName(value = "title")
    val title: String? = null,

    @SerialName(value = "rel")
    val rel: String? = null,

    @SerialName(value = "rels")
    val rels: kotlin.collections.List<kotlin.String>? = null

)
