/*
 * Reads the current session by delegating to the AuthSessionRepository resolved lazily through
 * Koin. Nothing is cached here, so each run call reaches the repository.
 */
package com.cymetor.shared.network.session.usecase

import com.cymetor.shared.network.session.domain.AuthSession
import com.cymetor.shared.network.session.repository.AuthSessionRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetAuthSessionUseCaseImpl : GetAuthSessionUseCase, KoinComponent {

    private val authSessionRepository by inject<AuthSessionRepository>()

    override fun run(): AuthSession =
        authSessionRepository.get()
}
