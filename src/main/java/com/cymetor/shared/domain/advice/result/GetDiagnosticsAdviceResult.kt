/*
 * Results of a diagnostics advice lookup: advice that was found, no advice at all, or the failure
 * that occurred.
 */
package com.cymetor.shared.domain.advice.result

import com.cymetor.shared.domain.advice.model.DiagnosticsAdvices

sealed interface GetDiagnosticsAdviceResult {
    data class Success(val result: DiagnosticsAdvices) : GetDiagnosticsAdviceResult
    data object Empty : GetDiagnosticsAdviceResult
    data class Error(val throwable: Throwable) : GetDiagnosticsAdviceResult
}
