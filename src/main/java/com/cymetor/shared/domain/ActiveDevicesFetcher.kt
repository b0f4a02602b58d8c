/*
 * Fetches device metadata for one account from the devices API and converts each entry to a domain
 * device, dropping entries that convert to null. It stores the resulting list in the repository's
 * active-devices cache under that account.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.cache.UserData
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.network.api.converter.asDomainModel

internal class ActiveDevicesFetcher(
    private val repository: DevicesRepositoryImpl,
    private val accountId: AccountId,
) {

    suspend operator fun invoke() {
        repository.activeDevicesCache.store(
            UserData(
                accountId = accountId,
                data = repository.devicesApi2.getDeviceMetadata(accountId = accountId.toString())
                    .body().devices.mapNotNull { it.asDomainModel() },
            )
        )
    }
}
