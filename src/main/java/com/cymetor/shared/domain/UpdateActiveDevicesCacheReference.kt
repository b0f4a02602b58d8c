/*
 * Passes an account and force flag unchanged to the repository's active-devices cache update and
 * returns its result.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId

internal class UpdateActiveDevicesCacheReference(
    private val repository: DevicesRepositoryImpl,
) {
    suspend operator fun invoke(accountId: AccountId, forceUpdate: Boolean) =
        repository.updateActiveDevicesCache(accountId, forceUpdate)
}
