/*
 * Creates an account for a country code and then a home for it, delegating both steps to
 * collaborators resolved from Koin when the instance is constructed.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.AccountRepository
import com.cymetor.core.model.Coordinate
import com.cymetor.shared.domain.model.CountryCode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

public class CreateAccountUseCaseImpl : CreateAccountUseCase, KoinComponent {
    private val accountRepository: AccountRepository = get()
    private val createHomeUseCase: CreateHomeUseCase = get()

    override suspend fun run(
        countryCode: CountryCode,
        homeName: String,
        coordinate: Coordinate,
    ) {
        withContext(Dispatchers.Default) {
            // The home is created only after createAccount returns; if it throws, no home is
            // created.
            accountRepository.createAccount(countryCode).also {
                createHomeUseCase.run(homeName, coordinate, null)
            }
        }
    }
}
