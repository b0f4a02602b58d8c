/*
 * Wraps a list of diagnostics advice as devices.
 */
package com.cymetor.shared.domain.advice.model

data class DiagnosticsAdvices(
    val devices: List<DiagnosticsAdvice>,
)
