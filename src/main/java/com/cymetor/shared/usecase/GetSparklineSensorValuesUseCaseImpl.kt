/*
 * Fetches sparkline values on Dispatchers.Default. It resolves the current account id, then asks
 * the devices repository for all requested ids in a single call.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.SparklineSensorValues

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetSparklineSensorValuesUseCaseImpl :
    GetSparklineSensorValuesUseCase,
    KoinComponent {
    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()

    override suspend fun run(ids: List<DeviceId>): Map<DeviceId, List<SparklineSensorValues>> =
        withContext(Dispatchers.Default) {
            // A null account id throws MissingAccountIdError, and the devices repository is never
            // called in that case.
            val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            // The ids list is passed on unchanged, so the repository decides how empty or
            // duplicate ids are handled, and its map is returned as is.
            devicesRepository.getSparklineSensorValues(accountId, ids)
        }
}
