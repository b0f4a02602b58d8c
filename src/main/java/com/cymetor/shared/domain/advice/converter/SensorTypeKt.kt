/*
 * Picks the sensor type to send to the diagnostics advice API. Each of the six radon variants,
 * whatever its averaging window, maps to the single RADON value. Every other sensor type gives
 * null, which callers must handle.
 */
package com.cymetor.shared.domain.advice.converter

import com.cymetor.openapiApp2.ktor.DiagnosticsAdviceApi
import com.cymetor.shared.domain.model.SensorType

fun SensorType.asApiDomainModel(): DiagnosticsAdviceApi.SensorTypeGetDiagnosticsAdvice? =
    when (this) {
        SensorType.RADON_7D -> DiagnosticsAdviceApi.SensorTypeGetDiagnosticsAdvice.RADON
        SensorType.RADON_30D -> DiagnosticsAdviceApi.SensorTypeGetDiagnosticsAdvice.RADON
        SensorType.RADON_24H -> DiagnosticsAdviceApi.SensorTypeGetDiagnosticsAdvice.RADON
        SensorType.RADON_1Y -> DiagnosticsAdviceApi.SensorTypeGetDiagnosticsAdvice.RADON
        SensorType.RADON_LONG_TERM_AVG -> DiagnosticsAdviceApi.SensorTypeGetDiagnosticsAdvice.RADON
        SensorType.RADON_SHORT_TERM_AVG -> DiagnosticsAdviceApi.SensorTypeGetDiagnosticsAdvice.RADON
        else -> null
    }
