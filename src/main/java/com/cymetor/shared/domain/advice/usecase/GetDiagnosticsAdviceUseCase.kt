/*
 * Contract for fetching diagnostics advice for a sensor type, either scoped to one location or
 * with no location given.
 */
package com.cymetor.shared.domain.advice.usecase

import com.cymetor.shared.domain.advice.result.GetDiagnosticsAdviceResult
import com.cymetor.shared.domain.model.SensorType

interface GetDiagnosticsAdviceUseCase {
    suspend fun run(sensorType: SensorType, locationId: String): GetDiagnosticsAdviceResult
    suspend fun run(sensorType: SensorType): GetDiagnosticsAdviceResult
}
