/*
 * Streams the account's active devices grouped by home, sorted for display. After resolving the
 * account id, each repository emission is mapped: devices sorted by room, grouped by home, wrapped
 * in HomeDevices, groups sorted by home name; a null emission stays null.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.HomeDevices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetHomeDevicesUseCaseImpl : GetHomeDevicesUseCase, KoinComponent {

    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()

    override suspend fun flow(): Flow<List<HomeDevices>?> {
        return withContext(Dispatchers.Default) {
            // Without an account id, return a flow that emits nothing
            val accountId = userRepository.fetchAccountId() ?: return@withContext flow {}
            devicesRepository.getActiveDevices(accountId)
                .map { devices ->
                devices
                    ?.sortedBy {
                        // Nulls sort first; groupBy keeps this order, so each home's devices stay
                        // sorted by room, case-insensitively.
                        it.roomName?.lowercase()
                    }
                    ?.groupBy { it.home }
                    ?.map { entry -> HomeDevices(entry.key.name, entry.value) }
                    ?.sortedBy { it.homeName.lowercase() }

            }

        }
    }

}
