/*
 * Maps app sensor types to the diagnostics-advice API's sensor parameter, and turns the API
 * response into the domain model with diagnostics and advice copied unchanged.
 */
package com.cymetor.shared.domain.advice.converter

import com.cymetor.openapiApp2.ktor.DiagnosticsAdviceApi.SensorTypeGetDiagnosticsAdvice
import com.cymetor.openapiApp2.model.DiagnosticsAdviceResponse
import com.cymetor.shared.domain.advice.model.DiagnosticsAdvice
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorType.*

internal fun SensorType.asApiDomain(): SensorTypeGetDiagnosticsAdvice? {
    return when (this) {
        // All six radon averaging windows share the single RADON advice category.
        RADON_SHORT_TERM_AVG, RADON_LONG_TERM_AVG, RADON_24H, RADON_7D, RADON_30D, RADON_1Y ->
            SensorTypeGetDiagnosticsAdvice.RADON

        // Every other type yields null, so no advice is requested; listing them keeps the when
        // exhaustive, so a new SensorType must be placed here.
        TEMP, HUMIDITY, CO2, VOC, PRESSURE, OUTDOOR_PRESSURE, PRESSURE_DIFFERENCE, LIGHT,
        LUX, PM1, PM25, PM10, MOLD, VIRUS_RISK, OUTDOOR_TEMP, OUTDOOR_HUMIDITY, OUTDOOR_PM1,
        OUTDOOR_PM25, OUTDOOR_PM10, SLA, UNSUPPORTED -> null
    }
}

internal fun DiagnosticsAdviceResponse.asDomain(): DiagnosticsAdvice =
    DiagnosticsAdvice(diagnostics = diagnostics, advices = advice)
