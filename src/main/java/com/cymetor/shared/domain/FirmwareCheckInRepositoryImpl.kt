/*
 * Keeps, for the signed-in account, the time of each device's last firmware check-in and whether
 * that device should show an update hint bar. The time is stored under a key built from the
 * account and the device. The hint bar flag is whether the device's serial number is in a single
 * comma-separated list kept per account. Reads return null when no account id is available, when
 * no check-in is stored, or when the check-in is a day or more old.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.storageKey
import com.cymetor.shared.storage.KeyValueStorage
import com.cymetor.shared.util.dateTime.now
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both dependencies are resolved lazily through Koin, so they must be registered before the first
 * call.
 */
class FirmwareCheckInRepositoryImpl : FirmwareCheckInRepository, KoinComponent {

    private val keyValueStorage: KeyValueStorage by inject()
    private val userRepository: UserRepository by inject()

    /**
     * Each write quietly does nothing when no account id can be fetched.
     */
    override suspend fun storeCheckInResult(deviceId: DeviceId, needShowHintBar: Boolean) {
        storeCheckInTime(deviceId)
        storeCheckInState(deviceId, needShowHintBar)
    }

    override suspend fun getLastFirmwareHintbarResult(deviceId: DeviceId): LastFirmwareCheckResult? {
        val key = getLastCheckInKey(deviceId) ?: return null
        // For example, at now = 1,000,000 the threshold is 913,600: a check-in stored at 913,600
        // counts as expired, but one stored at 913,601 is still valid.
        val timeStampOneDayAgo =
            (now().epochSeconds - 86400)
        val lastCheckInTime = keyValueStorage.getLong(key) ?: return null
        // A check-in older than one day is treated as expired
        if (lastCheckInTime in 0..timeStampOneDayAgo) {
            return null
        }

        // A missing serial list gives null here, not UpdateNotNeeded.
        return checkLastCheckInState(deviceId)
    }

    override suspend fun clearCacheAfterUpdate(deviceId: DeviceId) {
        // Removes the serial from the list and then deletes the timestamp, so the next read
        // returns null until a new check-in is stored.
        storeCheckInState(deviceId, false)

        val key = getLastCheckInKey(deviceId) ?: return
        keyValueStorage.remove(key)
    }

    private suspend fun storeCheckInTime(deviceId: DeviceId) {
        val key = getLastCheckInKey(deviceId) ?: return
        keyValueStorage.setLong(key, now().epochSeconds)
    }

    private suspend fun storeCheckInState(deviceId: DeviceId, needShowHintBar: Boolean) {
        val key = getHintbarStateKey() ?: return
        val serialNumber = deviceId.serialNumber
        val value = keyValueStorage.getString(key)

        val deviceSerials = value?.split(',')?.toMutableList() ?: mutableListOf()
        // A serial is added only when absent and removed only when present, so repeated calls do
        // not create duplicates.
        if (deviceSerials.contains(serialNumber) && !needShowHintBar) {
            deviceSerials.remove(serialNumber)
        } else if (!deviceSerials.contains(serialNumber) && needShowHintBar) {
            deviceSerials.add(serialNumber)
        }

        // The list is written back on every call, even when nothing changed.
        val newKeyValue = deviceSerials.joinToString(",")
        keyValueStorage.setString(key, newKeyValue)
    }

    private suspend fun checkLastCheckInState(deviceId: DeviceId): LastFirmwareCheckResult? {
        val key = getHintbarStateKey() ?: return null
        val devices = keyValueStorage.getString(key)?.split(',') ?: return null
        return if (devices.contains(deviceId.serialNumber)) {
            LastFirmwareCheckResult.UpdateNeeded
        } else {
            LastFirmwareCheckResult.UpdateNotNeeded
        }
    }

    private suspend fun getLastCheckInKey(deviceId: DeviceId): String? {
        val accountId = userRepository.fetchAccountId() ?: return null

        return firmwareCheckKey(accountId, deviceId)
    }

    private suspend fun getHintbarStateKey(): String? {
        val accountId = userRepository.fetchAccountId() ?: return null

        return hintbarStateKey(accountId)
    }

    /**
     * The device part of the key is lowercased, so device ids that differ only in letter case map
     * to the same entry.
     */
    private fun firmwareCheckKey(accountId: AccountId, deviceId: DeviceId): String =
        "${accountId.storageKey("firmware.last-check")}.${deviceId.toString().lowercase()}"

    private fun hintbarStateKey(accountId: AccountId): String =
        accountId.storageKey("firmware.show-update-hintbar")
}
