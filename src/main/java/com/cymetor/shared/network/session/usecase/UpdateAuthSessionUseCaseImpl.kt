/*
 * Suspends while the Koin-injected repository stores the given token through update. The token is
 * passed on unchanged and no validation happens at this level.
 */
package com.cymetor.shared.network.session.usecase

import com.cymetor.shared.network.session.domain.AuthToken
import com.cymetor.shared.network.session.repository.AuthSessionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateAuthSessionUseCaseImpl : UpdateAuthSessionUseCase, KoinComponent {

    private val authSessionRepository by inject<AuthSessionRepository>()

    override suspend fun run(refreshToken: AuthToken) =
        authSessionRepository.update(refreshToken)
}
