/*
 * Updates a stored home for the current account. When no new name is given, the existing name is
 * kept.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.HomeId
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class UpdateHomeLocationUseCaseImpl : UpdateHomeUseCase, KoinComponent {
    private val homeRepository: HomeRepository = get()
    private val userRepository: UserRepository = get()

    override suspend fun run(
        homeId: HomeId?,
        nameToUpdate: NameToUpdate?,
        coordinateToUpdate: CoordinateToUpdate?,
        address: String?,
    ) {
        // A missing account id throws MissingAccountIdError before any lookup.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        // A null home id, or no home found for the account, ends the call silently without
        // updating.
        val home = homeRepository.getHomeOrNull(accountId, homeId ?: return) ?: return

        // An empty address is sent as null, as is a missing coordinate.
        homeRepository.updateHome(
            accountId = accountId,
            homeId = homeId,
            newHomeName = nameToUpdate?.value ?: home.name,
            newHomeCoordinate = coordinateToUpdate?.coordinate,
            address = address?.ifEmpty { null },
        )
    }
}
