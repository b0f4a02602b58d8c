/*
 * Wraps an optional upload result; a body without that field decodes with result null.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UploadSamplesResponse (
    val result: UploadSamplesResult? = null
)
