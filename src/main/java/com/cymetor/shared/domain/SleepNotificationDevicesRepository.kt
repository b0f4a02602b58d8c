/*
 * Keeps the devices chosen for sleep notifications in key-value storage under a single string-set
 * key. Adding and removing store the device serial number, while reading rebuilds DeviceId values
 * with fromCloudId.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.storage.KeyValueStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SleepNotificationDevicesRepository : KoinComponent {
    private val keyValueStorage: KeyValueStorage = get()

    fun getSleepNotificationDevices(): Set<DeviceId> {
        // A missing key gives an empty set instead of null.
        return keyValueStorage.getStringSet(SLEEP_NOTIFICATION_DEVICES_KEY)?.map { DeviceId.fromCloudId(it) }?.toSet() ?: setOf()
    }

    fun addSleepNotificationDevice(deviceId: DeviceId) {
        keyValueStorage.addToStringSet(SLEEP_NOTIFICATION_DEVICES_KEY, setOf(deviceId.serialNumber))
    }

    fun removeSleepNotificationDevice(deviceId: DeviceId) {
        keyValueStorage.removeFromStringSet(SLEEP_NOTIFICATION_DEVICES_KEY, setOf(deviceId.serialNumber))
    }

    /**
     * Drops the whole key, so later reads return an empty set.
     */
    fun clear() {
        keyValueStorage.remove(SLEEP_NOTIFICATION_DEVICES_KEY)
    }

    private companion object {
        private const val SLEEP_NOTIFICATION_DEVICES_KEY = "sleep-notification-devices"
    }
}

private const val KEY = "sleep-notification-devices"
