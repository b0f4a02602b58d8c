/*
 * Contract for fetching diagnostics advice for a sensor type, optionally scoped to a location,
 * with a nullable result.
 */
package com.cymetor.shared.domain.advice.repository

import com.cymetor.shared.domain.advice.model.DiagnosticsAdvices
import com.cymetor.shared.domain.model.SensorType

interface AdviceRepository {
    suspend fun getDiagnosticsAdvice(sensorType: SensorType, locationId: String?): DiagnosticsAdvices?
}
