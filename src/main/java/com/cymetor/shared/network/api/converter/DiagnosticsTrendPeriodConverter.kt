/*
 * Maps the API diagnostics trend period to DiagnosticsAdviceTrendPeriod. The type names differ,
 * but WEEK, TWO_WEEKS and MONTH map by identical names.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp2.model.DiagnosticsTrendPeriod
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrendPeriod

internal fun DiagnosticsTrendPeriod.asDomainModel(): DiagnosticsAdviceTrendPeriod {
    return when (this) {
        DiagnosticsTrendPeriod.WEEK -> DiagnosticsAdviceTrendPeriod.WEEK
        DiagnosticsTrendPeriod.TWO_WEEKS -> DiagnosticsAdviceTrendPeriod.TWO_WEEKS
        DiagnosticsTrendPeriod.MONTH -> DiagnosticsAdviceTrendPeriod.MONTH
    }
}
