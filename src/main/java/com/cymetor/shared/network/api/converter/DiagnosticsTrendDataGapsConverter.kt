/*
 * Maps the API trend data-gap level onto the domain DiagnosticsTrendDataGaps by identical constant
 * name. The exhaustive when forces any new API constant to be added here.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.domain.advice.model.DiagnosticsTrendDataGaps

fun com.cymetor.openapiApp2.model.DiagnosticsTrendDataGaps.asDomainModel(): DiagnosticsTrendDataGaps {
    return when (this) {
        com.cymetor.openapiApp2.model.DiagnosticsTrendDataGaps.NO_GAPS -> DiagnosticsTrendDataGaps.NO_GAPS
        com.cymetor.openapiApp2.model.DiagnosticsTrendDataGaps.PARTIAL_GAPS -> DiagnosticsTrendDataGaps.PARTIAL_GAPS
        com.cymetor.openapiApp2.model.DiagnosticsTrendDataGaps.SIGNIFICANT_GAPS -> DiagnosticsTrendDataGaps.SIGNIFICANT_GAPS
    }
}
