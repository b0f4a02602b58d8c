/*
 * Serializable response that wraps a list of DeviceDiagnosticsAdvice entries.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DiagnosticsAdviceResponse(val devices: List<DeviceDiagnosticsAdvice>)
