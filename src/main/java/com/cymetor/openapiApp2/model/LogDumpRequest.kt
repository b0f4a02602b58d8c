/*
 * Serializable pair of text content and a filename, both required strings.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class LogDumpRequest(
    val content: String,
    val filename: String
)
