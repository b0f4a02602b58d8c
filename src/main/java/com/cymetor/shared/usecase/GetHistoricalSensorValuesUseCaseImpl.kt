/*
 * Fetches historical samples of one sensor type for one device over a time range at a given
 * resolution, scoped to the current account. The account id is looked up first, then passed with
 * the request parameters to the samples repository, whose result is returned unchanged.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.SamplesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.HistoricalSensorValues
import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.domain.model.SensorType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetHistoricalSensorValuesUseCaseImpl : GetHistoricalSensorValuesUseCase, KoinComponent {

    private val userRepository: UserRepository = get()
    private val samplesRepository: SamplesRepository = get()

    override suspend fun run(
        serialNumber: String,
        sensorType: SensorType,
        startDate: Instant,
        endDate: Instant,
        resolution: SampleResolution
    ): HistoricalSensorValues {
        return withContext(Dispatchers.Default) {
            // Throws MissingAccountIdError before any sample request when fetchAccountId yields
            // null.
            val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            samplesRepository.getSamples(serialNumber, startDate, endDate, resolution, accountId, sensorType)
        }
    }

}
