/*
 * Resolves the signed-in account and returns one snapshot of its active devices, suspending on the
 * Default dispatcher until the repository flow emits a non-null list.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.Device
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetDevicesUseCaseImpl : GetDevicesUseCase, KoinComponent {
    private val userRepository: UserRepository = get()
    private val devicesRepository: DevicesRepository = get()

    override suspend fun run(): List<Device> = withContext(Dispatchers.Default) {
        // Throws MissingAccountIdError before any device query when fetchAccountId returns null.
        val accountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
        // first() keeps only the earliest non-null emission, then stops collecting.
        devicesRepository.getActiveDevices(accountId).filterNotNull().first()
    }

}
