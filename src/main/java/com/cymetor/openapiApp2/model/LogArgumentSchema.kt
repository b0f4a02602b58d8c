/*
 * Serializable pair of key and value strings, both required when decoding.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class LogArgumentSchema(
    val key: String,
    val value: String
)
