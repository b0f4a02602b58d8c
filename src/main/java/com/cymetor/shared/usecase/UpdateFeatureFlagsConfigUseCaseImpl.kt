/*
 * Mirrors the current user into the feature flag manager. Each call to run launches a collector on
 * a background scope with a supervisor job. Every distinct user emission is applied on the main
 * dispatcher: the user context is cleared when there is no user or no user id, and otherwise the
 * id and email are set.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.feature.FeatureFlagsManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class UpdateFeatureFlagsConfigUseCaseImpl : UpdateFeatureFlagsConfigUseCase, KoinComponent {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val userRepository: UserRepository by inject()
    private val featureFlagsManager: FeatureFlagsManager by inject()

    override fun run() {
        scope.launch {
            // Equal consecutive users are dropped, so the manager sees only changes.
            userRepository.getUser().distinctUntilChanged().collect { user ->
                val userId = user?.userId
                withContext(Dispatchers.Main) {
                    if (user?.userId == null) {
                        featureFlagsManager.clearUserContext()
                    } else {
                        featureFlagsManager.setUserData(userId.toString(), user.email)
                    }
                }
            }
        }
    }
}
