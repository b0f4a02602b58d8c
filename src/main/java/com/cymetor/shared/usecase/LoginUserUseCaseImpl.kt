/*
 * Signs the user in: it logs the attempt and passes the code to the auth session repository's
 * fetch. Any exception from fetch propagates to the caller.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.network.session.repository.AuthSessionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class LoginUserUseCaseImpl : LoginUserUseCase, KoinComponent {
    private val authSessionRepository = get<AuthSessionRepository>()

    private val logger = Logger("LoginUserUseCaseImpl")

    override suspend fun run(code: String) {
        logger.info("Logging in the user.")
        authSessionRepository.fetch(code)
    }
}
