/*
 * Fetches diagnostics advice for a sensor type and fills in each device's value bar level from the
 * current thresholds. Both overloads call runImpl, and the one without a location passes null. The
 * repositories are injected lazily through Koin, so Koin must be started before the first call.
 */
package com.cymetor.shared.domain.advice.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.ThresholdsRepository
import com.cymetor.shared.domain.advice.model.asArcLevel
import com.cymetor.shared.domain.advice.repository.AdviceRepository
import com.cymetor.shared.domain.advice.result.GetDiagnosticsAdviceResult
import com.cymetor.shared.domain.model.SensorType

import kotlinx.coroutines.flow.first

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class GetDiagnosticsAdviceUseCaseImpl : GetDiagnosticsAdviceUseCase, KoinComponent {
    private val logger = Logger("GetDiagnosticsAdviceUseCase")
    private val adviceRepository: AdviceRepository by inject()
    private val thresholdsRepository: ThresholdsRepository by inject()

    override suspend fun run(sensorType: SensorType) = runImpl(sensorType, null)

    override suspend fun run(sensorType: SensorType, locationId: String) = runImpl(sensorType, locationId)

    /**
     * Every outcome becomes a result value. Null advice gives Empty, and any exception from either
     * repository or from the mapping is logged and returned as Error.
     */
    suspend fun runImpl(sensorType: SensorType, locationId: String?): GetDiagnosticsAdviceResult =
        runCatching {
            val radonAdviceResult = adviceRepository.getDiagnosticsAdvice(sensorType, locationId)
            // first() suspends until the thresholds flow emits once and uses only that value. An
            // empty flow throws, which ends up as Error.
            val thresholds = thresholdsRepository.getThresholds().first()
            logger.info(
                "Retrieved diagnostics advice.",
                mapOf("sensor_type" to sensorType, "result" to radonAdviceResult)
            )
            when (radonAdviceResult) {
                null -> GetDiagnosticsAdviceResult.Empty
                else -> GetDiagnosticsAdviceResult.Success(
                    radonAdviceResult.copy(
                        devices = radonAdviceResult.devices.map {
                            // Devices whose content is null keep null content, so no bar level is
                            // computed for them.
                            it.copy(
                                content = it.content?.copy(valueBarLevel = it.content.asArcLevel(thresholds))
                            )
                        }
                    ).also {
                        logger.info("Updated diagnostics advice with value bar levels.", mapOf("result" to it))
                    }
                )
            }
        }.getOrElse {
            // The log entry carries the sensor type but not the location.
            logger.error(
                "Unable to retrieve diagnostics advice.",
                mapOf("sensor_type" to sensorType),
                it
            )
            GetDiagnosticsAdviceResult.Error(it)
        }
}
