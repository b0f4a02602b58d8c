/*
 * Implements the focus queries by resolving the account id first and then delegating to the focus
 * repository. A missing account id never throws; it yields an empty set, either directly or as a
 * single-emission flow.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.FocusRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetFocusesUseCaseImpl :
    GetFocusesUseCase,
    KoinComponent {
    private val userRepository: UserRepository = get()
    private val focusRepository: FocusRepository = get()

    override suspend fun run(deviceId: DeviceId): Set<Focus> {
        return withContext(Dispatchers.Default) {
            // Returns early from withContext with an empty set. A null repository result is also
            // mapped to empty.
            val accountId = userRepository.fetchAccountId() ?: return@withContext emptySet()
            return@withContext focusRepository.fetch(accountId, deviceId).orEmpty()
        }
    }

    override suspend fun flow(deviceId: DeviceId): Flow<Set<Focus>> {
        return withContext(Dispatchers.Default) {
            val accountId =
                userRepository.fetchAccountId()
                    ?: return@withContext flow { emit(emptySet()) }
            return@withContext focusRepository.fetchFlow(accountId, deviceId).map { it.orEmpty() }
        }
    }

    override suspend fun updatedFlow(): Flow<Unit> {
        // Not wrapped in withContext and needs no account id; the repository flow is passed
        // through unchanged.
        return focusRepository.fetchUpdatedFlow()
    }
}
