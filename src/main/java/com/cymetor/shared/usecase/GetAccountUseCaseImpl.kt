/*
 * Loads the current account on the Default dispatcher, caches its profile, its id and a country
 * flag, and maps the account to a UserLoginResult. run passes the account from
 * retrieveAndCacheAccount to evaluateLoginResult. Any Throwable from either step goes to
 * handleException, which turns it into a network-error or unexpected-error result through
 * asAppApiResult.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.Account
import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.CountryCode
import com.cymetor.shared.domain.model.UserLoginResult
import com.cymetor.shared.network.api.asAppApiResult
import com.cymetor.shared.storage.KeyValueStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.cymetor.lib.logging.Logger

class GetAccountUseCaseImpl(
    private val accountRepository: AccountRepository,
    private val userRepository: UserRepository,
    private val keyValueStorage: KeyValueStorage,
    private val evaluateTrackingConsentPromptUseCase: EvaluateTrackingConsentPromptUseCase
) : GetAccountUseCase {

    override suspend fun run(): UserLoginResult = withContext(Dispatchers.Default) {
        try {
            val account = retrieveAndCacheAccount()
            evaluateLoginResult(account)
        } catch (e: Throwable) {
            handleException(e)
        }
    }

    private suspend fun retrieveAndCacheAccount(): Account? {
        return accountRepository.getAccount()?.also {
            // The profile fetch and the id storage run only when getAccount returns a non-null
            // account.
            userRepository.fetchProfile()
            userRepository.storeAccountId(it.id)
        }.also { account ->
            if (account?.countryCode != CountryCode.UNSUPPORTED) {
                // When there is no account, account?.countryCode is null, which is not
                // UNSUPPORTED, so this flag is set to true even without an account.
                keyValueStorage.setBoolean("country", true)
            }
        }
    }

    /**
     * The checks run in order: a null account comes before an unsupported country, and both come
     * before the consent prompt. An UNSUPPORTED account therefore returns MissingCountry without
     * ever running the consent check.
     */
    private suspend fun evaluateLoginResult(account: Account?): UserLoginResult = when {
        account == null -> UserLoginResult.MissingAccount
        account.countryCode == CountryCode.UNSUPPORTED -> UserLoginResult.MissingCountry
        evaluateTrackingConsentPromptUseCase.run() -> UserLoginResult.MissingTrackingConsents
        else -> UserLoginResult.Success(account)
    }

    private fun handleException(throwable: Throwable): UserLoginResult {
        return throwable.asAppApiResult(
            logger,
            "getAccount",
            UserLoginResult.NetworkError,
            UserLoginResult.UnexpectedError
        )
    }
}

/**
 * Private top-level value, so only this file can use this logger.
 */
private val logger = Logger("GetAccountUseCaseImpl")
