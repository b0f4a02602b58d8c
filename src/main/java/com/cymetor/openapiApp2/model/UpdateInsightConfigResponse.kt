/*
 * Serializable response whose optional result code falls back to null when absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdateInsightConfigResponse(
    val result: ResponseCode? = null
)
