/*
 * Replaces a device's saved focus set for the signed-in account on the Default dispatcher, then
 * refreshes the account's active devices. Without an account ID, MissingAccountIdError is thrown
 * before any repository write.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.FocusRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class StoreFocusesUseCaseImpl : KoinComponent, StoreFocusesUseCase {
    private val userRepository: UserRepository = get()
    private val focusRepository: FocusRepository = get()
    private val devicesRepository: DevicesRepository = get()

    override suspend fun run(deviceId: DeviceId, focusSet: Set<Focus>) {
        withContext(Dispatchers.Default) {
            val accountId: AccountId = userRepository.fetchAccountId() ?: throw MissingAccountIdError()
            // The repository's store only adds, so the focuses left out are deleted first.
            focusRepository.delete(accountId, deviceId, Focus.entries.toSet() - focusSet)
            // An empty focusSet leaves nothing stored, since the delete above removed every entry.
            focusRepository.store(accountId, deviceId, focusSet)
            // Runs only after both writes return, and is skipped if either throws.
            devicesRepository.updateActiveDevices(accountId)
        }
    }
}
