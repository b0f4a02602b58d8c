/*
 * Converts an API diagnostics trend into the domain trend. Its texts are copied unchanged, while
 * the previous and current period elements and the period go through other asDomainModel
 * extensions.
 */
package com.cymetor.shared.domain.advice.converter

import com.cymetor.openapiApp2.model.DiagnosticsTrend
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrend
import com.cymetor.shared.network.api.converter.asDomainModel

fun DiagnosticsTrend.asDomainModel() =
    DiagnosticsAdviceTrend(
        title = title,
        description = description,
        partialGapsText = partialGapsText,
        significantGapsText = significantGapsText,
        previousPeriodElement = previousPeriodElement.asDomainModel(),
        currentPeriodElement = currentPeriodElement.asDomainModel(),
        period = period.asDomainModel()
    )
