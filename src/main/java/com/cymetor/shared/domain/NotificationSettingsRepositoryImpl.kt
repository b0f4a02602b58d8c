/*
 * Serves a device's notification settings from a per-device cache and fetches them from the config
 * API only when that cache reports a missing value. The caches sit in a map keyed by serial
 * number, and the map is only touched inside IsolateState.access. A successful update writes the
 * sent settings into the same cache, so later reads return them without a fetch. Any failure is
 * logged and rethrown before the cache is written.
 */
package com.cymetor.shared.domain

import co.touchlab.stately.isolate.IsolateState

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.ConfigApi
import com.cymetor.openapiApp2.model.NotificationSettingsRequest
import com.cymetor.openapiApp2.model.UpdateNotificationSetting
import com.cymetor.shared.cache.NotificationSettingsCache
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.network.api.converter.asApiModel
import com.cymetor.shared.network.api.converter.asDomainModel

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class NotificationSettingsRepositoryImpl: NotificationSettingsRepository, KoinComponent {
    private val logger = Logger("NotificationSettingsRepositoryImpl")
    private val configApi: ConfigApi = get()
    /**
     * Keyed by serial number alone, so the account is not part of the key.
     */
    private val notificationSettingsCacheMap =
        IsolateState { mutableMapOf<String, NotificationSettingsCache>() }

    override suspend fun getSettings(accountId: AccountId, deviceId: DeviceId): Flow<List<NotificationSetting>> = withContext(Dispatchers.Default) {
        val cache = notificationSettingsCacheMap.access { map ->
            map.getOrPut(deviceId.serialNumber) { NotificationSettingsCache() }
        }
        // A cache that holds a value returns its flow at once, and nulls in that flow are dropped.
        if (!cache.missingValue) {
            return@withContext cache.data.filterNotNull()
        }

        val settings = try {
            val response = configApi.getNotificationSettings(accountId.toString(), deviceId.serialNumber)
            // Settings without a sensor type are skipped
            response.body().default.filter { it.sensorType != null }.map {
                // The filter above keeps only entries with a sensor type, so the !! here cannot
                // throw.
                NotificationSetting(
                    enabled = it.enabled,
                    triggers = it.triggers.map { trigger -> trigger.asDomainModel() },
                    sensorType = it.sensorType!!.asDomainModel()
                )
            }
        } catch (e: Throwable) {
            // I/O errors are logged as warnings and all other errors as errors. Rethrowing skips
            // the store below.
            if (e is IOException) logger.warning("Failed to fetch notification settings", e)
            else logger.error("Failed to fetch notification settings", e)
            throw e
        }
        cache.store(settings)
        return@withContext cache.data.filterNotNull()
    }

    override suspend fun updateSettings(accountId: AccountId, deviceId: DeviceId, settings: List<NotificationSetting>) {
        val requestSettings = settings.map {
            UpdateNotificationSetting(
                enabled = it.enabled,
                sensorType = it.sensorType.asApiModel()
            )
        }
        // copy gives the cache its own setting objects. The triggers are kept here, although the
        // request above sends only enabled and sensorType.
        val cacheSettings = settings.map { it.copy() }
        withContext(Dispatchers.Default) {
            try {
                // The cache is written only after this call returns, so a failed update leaves the
                // earlier cached settings in place.
                configApi.updateNotificationSettings(accountId.toString(), deviceId.serialNumber, NotificationSettingsRequest(requestSettings))
                val cache = notificationSettingsCacheMap.access { map ->
                    map.getOrPut(deviceId.serialNumber) { NotificationSettingsCache() }
                }
                cache.store(cacheSettings)
            } catch (e: Throwable) {
                if (e is IOException) logger.warning("Failed to update notification settings", e)
                else logger.error("Failed to update notification settings", e)
                throw e
            }
        }
    }

    override fun clearCache() {
        // Drops the caches of all devices, so the next read of each device fetches again.
        notificationSettingsCacheMap.access { it.clear() }
    }
}
