/*
 * Deletes a home under the current account, then refreshes device sensor values. A missing account
 * ID throws MissingAccountIdError before the repository is called.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.HomeId
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

public class DeleteHomeUseCaseImpl : DeleteHomeUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val homeRepository: HomeRepository = get()
    private val deviceSensorValuesUpdater: DeviceSensorValuesUpdater = get()

    override suspend fun run(homeId: HomeId) {
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        homeRepository.deleteHome(accountId, homeId)

        // This runs only after the deletion returns without throwing.
        deviceSensorValuesUpdater.update()
    }
}
