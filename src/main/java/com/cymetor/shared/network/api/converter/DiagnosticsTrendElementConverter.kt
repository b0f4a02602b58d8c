/*
 * Converts an API diagnostics trend element into the domain one. The value passes through, and
 * rating and data gaps are converted by their own mappers.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.domain.advice.converter.asDomainModel
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendElement

fun com.cymetor.openapiApp2.model.DiagnosticsTrendElement.asDomainModel(): DiagnosticsTrendElement {
    return DiagnosticsTrendElement(
        value = this.value,
        rating = this.rating.asDomainModel(),
        dataGaps = this.dataGaps.asDomainModel(),
    )
}
