/*
 * Starts a background collector that keeps the stored user in line with the account id: the stored
 * user is cleared when the id is null and refreshed otherwise. Disconnected states are filtered
 * out, and combine only emits once a connected state and an account id have both arrived. After
 * that, every later connected state re-triggers the current id, and so does each distinct id
 * change.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.network.NetworkObserver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class KeepUserUpdatedUseCaseImpl(coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default) : KeepUserUpdatedUseCase, KoinComponent {
    /**
     * SupervisorJob lets one failed collector end without cancelling the scope, so later run calls
     * can still launch. Each run call starts a separate collector.
     */
    private val coroutineScope = CoroutineScope(coroutineDispatcher + SupervisorJob())

    private val userRepository: UserRepository = get()
    private val networkObserver: NetworkObserver = get()

    override fun run(): Job =
        coroutineScope.launch {
            networkObserver.stateNotifier
                .filter { networkState -> networkState.isConnected() }
                .combine(userRepository.getAccountId().distinctUntilChanged()) { _, accountId -> accountId }
                .collect { accountId ->
                    if (accountId == null) {
                        userRepository.clearUser()
                    } else {
                        userRepository.updateUser()
                    }
                }
        }
}
