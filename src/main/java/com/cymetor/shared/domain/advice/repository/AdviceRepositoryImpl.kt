/*
 * Fetches diagnostics advice from the remote API and turns it into the domain model. The sensor
 * type is first mapped to its API form. The API is then called with that value and the optional
 * location id, and a successful response body is converted back to the domain type. Sensor types
 * with no API mapping and unsuccessful responses both yield null; the latter also logs a warning.
 */
package com.cymetor.shared.domain.advice.repository

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.DiagnosticsAdviceApi
import com.cymetor.shared.domain.advice.converter.asApiDomainModel
import com.cymetor.shared.domain.advice.converter.asDomainModel
import com.cymetor.shared.domain.advice.model.DiagnosticsAdvices
import com.cymetor.shared.domain.model.SensorType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AdviceRepositoryImpl: AdviceRepository, KoinComponent {
    private val logger = Logger("AdviceRepositoryImpl")
    /**
     * Resolved through Koin when the instance is constructed, so a DiagnosticsAdviceApi binding
     * must be registered before this repository is created.
     */
    private val diagnosticsAdviceApi: DiagnosticsAdviceApi = get()

    override suspend fun getDiagnosticsAdvice(
        sensorType: SensorType,
        locationId: String?
    ): DiagnosticsAdvices? {
        // Sensor types without an API counterpart have no advice
        val sensorTypeApiDomainModel = sensorType.asApiDomainModel() ?: return null
        // The location id is passed through unchanged, including null.
        val response = diagnosticsAdviceApi.getDiagnosticsAdvice(
            sensorTypeApiDomainModel,
            locationId
        )
        if (response.success) {
            return response.body().asDomainModel()
        }
        logger.warning(
            "API call yielded no response.",
            mapOf("sensor_type" to sensorType)
        )
        return null
    }
}
