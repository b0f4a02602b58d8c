/*
 * Serializable pair of android and ios strings, both required when decoding.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class StoreInfo(val android: String, val ios: String)
