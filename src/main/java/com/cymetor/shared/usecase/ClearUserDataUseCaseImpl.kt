/*
 * Wipes local user data. It first tries to delete the push notification token, then clears the
 * sleep-notification devices and the location, unit, account id, user and consent caches, and
 * clears the key-value storage last. A token failure is logged and swallowed so that the local
 * wipe still runs. A failure in any later step propagates and skips the clears after it.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.cache.AccountIdCache
import com.cymetor.shared.cache.ConsentsCache
import com.cymetor.shared.cache.LocationsCache
import com.cymetor.shared.cache.UserCache
import com.cymetor.shared.cache.UserUnitsCache
import com.cymetor.shared.storage.KeyValueStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ClearUserDataUseCaseImpl : ClearUserDataUseCase, KoinComponent {
    private val keyValueStorage: KeyValueStorage = get()
    private val logger: Logger = Logger("ClearUserDataUseCase")
    private val clearSleepNotificationsUseCase: ClearAllSleepNotificationsUseCase = get()
    private val deleteNotificationTokenUseCase: DeleteNotificationTokenUseCase = get()
    private val userUnitsCache: UserUnitsCache = get()
    private val consentsCache: ConsentsCache = get()
    private val accountIdCache: AccountIdCache = get()
    private val locationsCache: LocationsCache = get()
    private val userCache: UserCache = get()

    override suspend fun run() {
        try {
            deleteNotificationTokenUseCase.run()
        } catch (e: Throwable) {
            logger.error(LogMessage("Could not remove push notification token"), e)
        }
        clearSleepNotificationsUseCase.run()
        locationsCache.clear()
        userUnitsCache.clear()
        accountIdCache.clear()
        userCache.clear()
        consentsCache.clear()
        keyValueStorage.clear()
    }
}
