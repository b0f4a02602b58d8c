/*
 * Removes every sleep-notification device by reading the repository's full list, storing it as a
 * Delete state in the cache, then clearing the repository.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.cache.SleepNotificationsStateCache
import com.cymetor.shared.domain.SleepNotificationDevicesRepository
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepNotificationsState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ClearAllSleepNotificationsUseCase : KoinComponent {
    private val sleepNotificationDevicesRepo: SleepNotificationDevicesRepository = get()
    private val sleepNotificationsStateCache: SleepNotificationsStateCache = get()

    suspend fun run() {
        val allSleepNotifications = sleepNotificationDevicesRepo.getSleepNotificationDevices()
        if (allSleepNotifications.isNotEmpty()) {
            // The cache is written before clear() so that the state holds the devices as read.
            // With no devices, neither the cache nor the repository is touched.
            sleepNotificationsStateCache.store(
                SleepNotificationsState.Delete(allSleepNotifications)
            )
            sleepNotificationDevicesRepo.clear()
        }
    }
}
