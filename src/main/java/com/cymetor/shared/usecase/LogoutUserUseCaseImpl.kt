/*
 * Signs out by first revoking the auth session and then clearing user data through
 * ClearUserDataUseCase. If revoke throws, the exception propagates and the data is not cleared.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.network.session.repository.AuthSessionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class LogoutUserUseCaseImpl : LogoutUserUseCase, KoinComponent {
    private val authenticationRepository: AuthSessionRepository = get()
    private val clearUserDataUseCase: ClearUserDataUseCase = get()

    private val logger = Logger("LogoutUserUseCase")

    override suspend fun run() {
        logger.info("Logging out the user.")
        authenticationRepository.revoke()
        clearUserDataUseCase.run()
    }
}
