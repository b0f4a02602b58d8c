/*
 * Creates a home for the current account on the Default dispatcher, looking up the account id
 * before calling the repository.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.core.model.Coordinate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CreateHomeUseCaseImpl : CreateHomeUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val homeRepository: HomeRepository = get()

    override suspend fun run(homeName: String, coordinate: Coordinate?, address: String?) {
        withContext(Dispatchers.Default) {
            // Without an account id the call throws MissingAccountIdError, and no home is created.
            val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            // Null or empty addresses reach the repository as null, e.g. "" becomes null. A
            // whitespace-only string such as " " is passed unchanged.
            val filteredAddress = address.takeUnless { it.isNullOrEmpty() }
            homeRepository.createHome(accountId, homeName, coordinate, filteredAddress)
        }
    }
}
