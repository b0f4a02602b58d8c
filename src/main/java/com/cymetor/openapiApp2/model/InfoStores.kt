/*
 * Serializable pair of android and ios strings; decoding fails if either is missing.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class InfoStores (
    val android: String,
    val ios: String
)
