/*
 * Loads the account's homes sorted by name, as a live stream or as one non-null snapshot. Both
 * paths look up the account id first and throw MissingAccountIdError when it is absent.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.Home
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetHomeUseCaseImpl : GetHomesUseCase, KoinComponent {

    private val userRepository: UserRepository = get()
    private val homeRepository: HomeRepository = get()

    override suspend fun flow(): Flow<List<Home>?> = withContext(Dispatchers.Default) {
        // This throws when flow() is called, before any flow exists to collect.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()

        return@withContext homeRepository.getHomes(accountId).map { homes ->
            homes?.sortedBy { home -> home.name }
        }
    }

    override suspend fun run(): List<Home> = withContext(Dispatchers.Default) {
        // Skips null emissions and returns the first list, which may be empty.
        return@withContext flow().filterNotNull().first()
    }
}
