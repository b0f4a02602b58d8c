/*
 * Relays, as a cold flow, each home list the repository emits for the current account; both
 * repositories come from Koin at construction.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.Home
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetHomesToUpdateLocationUseCaseImpl : GetHomesToUpdateLocationUseCase, KoinComponent {

    private val homeRepository: HomeRepository = get()
    private val userRepository: UserRepository = get()

    override suspend fun flow(): Flow<List<Home>> {
        return flow {
            // The account id is read only on collection; if it is null, collection fails with
            // MissingAccountIdError.
            homeRepository.getHomesForLocationUpdate(
                userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            ).collect {
                emit(it)
            }
        }
    }
}
