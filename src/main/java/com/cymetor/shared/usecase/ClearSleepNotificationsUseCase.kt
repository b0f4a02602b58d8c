/*
 * Removes one device from sleep notifications. If the repository lists the device, a Delete state
 * holding only that id is stored in the cache, and then the device is removed from the repository.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.cache.SleepNotificationsStateCache
import com.cymetor.shared.domain.SleepNotificationDevicesRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.ui.screen.focuses.focusSelection.SleepNotificationsState
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ClearSleepNotificationsUseCase : KoinComponent {
    private val sleepNotificationDevicesRepo: SleepNotificationDevicesRepository = get()
    private val sleepNotificationsStateCache: SleepNotificationsStateCache = get()

    suspend fun run(deviceId: DeviceId) {
        val allSleepNotifications = sleepNotificationDevicesRepo.getSleepNotificationDevices()
        // An id that is not listed is a no-op, so no Delete state is stored for a device that was
        // never registered.
        if (allSleepNotifications.contains(deviceId)) {
            sleepNotificationsStateCache.store(
                SleepNotificationsState.Delete(setOf(deviceId))
            )
            sleepNotificationDevicesRepo.removeSleepNotificationDevice(deviceId)
        }
    }
}
