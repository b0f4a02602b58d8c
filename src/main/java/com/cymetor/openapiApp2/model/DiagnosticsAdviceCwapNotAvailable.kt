/*
 * Serializable advice with only a next-steps list, lacking the meantime list.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceCwapNotAvailable(
    val nextSteps: List<String>
)
