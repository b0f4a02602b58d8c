/*
 * Serializable response that carries a single, always-present integer start value.
 */
package com.cymetor.openapiPegasusSamples.model

import kotlinx.serialization.Serializable

@Serializable
data class ResetPointerResponse(
    val start: Int
)
