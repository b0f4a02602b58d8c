/*
 * Hands back the repository's isValidOrExpired flow as it is, with the repository injected lazily
 * through Koin. Collectors receive exactly what that flow emits.
 */
package com.cymetor.shared.network.session.usecase

import com.cymetor.shared.network.session.repository.AuthSessionRepository
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ObserveAuthSessionValidityUseCaseImpl : ObserveAuthSessionValidityUseCase, KoinComponent {

    private val authSessionRepository by inject<AuthSessionRepository>()

    override fun run(): Flow<Boolean> =
        authSessionRepository.isValidOrExpired
}
