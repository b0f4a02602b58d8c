/*
 * Serializable advice with two string lists: next steps and meantime actions.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceCwapAvailable(
    val nextSteps: List<String>, val inTheMeantime: List<String>
)
