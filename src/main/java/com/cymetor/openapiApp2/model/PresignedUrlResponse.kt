/*
 * Carries the JSON presignedUrl field, which decodes as null when the key is absent.
 */
package com.cymetor.openapiApp2.model

@kotlinx.serialization.Serializable
data class PresignedUrlResponse (

    @kotlinx.serialization.SerialName(value="presignedUrl")
    val presignedUrl: kotlin.String? = null

)
