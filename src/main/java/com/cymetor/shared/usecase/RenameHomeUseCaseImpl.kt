/*
 * Renames a home for the user's account. It resolves the account id, reads the home's current
 * coordinate, and writes the new name with that coordinate and a null address. It then refreshes
 * device sensor values.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.HomeId
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RenameHomeUseCaseImpl : RenameHomeUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val homeRepository: HomeRepository = get()
    private val deviceSensorValuesUpdater: DeviceSensorValuesUpdater = get()

    override suspend fun run(homeId: HomeId, newHomeName: String) {
        // When fetchAccountId returns null, this throws MissingAccountIdError before any home is
        // read or written.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        val home = homeRepository.getHomeOrNull(accountId = accountId, homeId = homeId)
        // Keep the existing coordinate so only the name changes
        val coordinate = home?.coordinate
        // If getHomeOrNull finds no home, the update is still sent, with a null coordinate.
        homeRepository.updateHome(
            accountId = accountId,
            homeId = homeId,
            newHomeName = newHomeName,
            newHomeCoordinate = coordinate,
            address = null
        )
        deviceSensorValuesUpdater.update()
    }
}
