/*
 * Creates an account for the given country, saves its id, stores a flag that a country is set, and
 * then creates the first home.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.core.model.Coordinate
import com.cymetor.shared.domain.model.CountryCode
import com.cymetor.shared.storage.KeyValueStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RegisterUserUseCaseImpl(
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
    private val keyValueStorage: KeyValueStorage,
    private val createHomeUseCase: CreateHomeUseCase,
) : RegisterUserUseCase {

    override suspend fun run(
        countryCode: CountryCode,
        homeName: String,
        coordinate: Coordinate?,
    ) {
        // The steps run strictly in this order, and an exception from any step stops every step
        // after it.
        val account = accountRepository.createAccount(countryCode)
        userRepository.storeAccountId(account.id)
        storeHasCountry()
        // The home is created with no address; only the coordinate, which may be null, locates it.
        createHomeUseCase.run(
            homeName = homeName,
            coordinate = coordinate,
            address = null,
        )
    }

    private suspend fun storeHasCountry() {
        // The KeyValueStorage write runs on Dispatchers.Default, and the caller suspends until it
        // finishes.
        withContext(Dispatchers.Default) {
            keyValueStorage.setBoolean("country", true)
        }
    }
}
