/*
 * Converts the whole advice response into the domain form, mapping each device entry in order
 * through the device converter.
 */
package com.cymetor.shared.domain.advice.converter

import com.cymetor.openapiApp2.model.DiagnosticsAdviceResponse
import com.cymetor.shared.domain.advice.model.DiagnosticsAdvices

fun DiagnosticsAdviceResponse.asDomainModel(): DiagnosticsAdvices =
    DiagnosticsAdvices(
        devices = devices.map { it.asDomainModel() }
    )
