package com.cymetor.shared.domain

import com.cymetor.shared.cache.UserData
import com.cymetor.shared.converter.toApiModel
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend inline fun DevicesRepositoryImpl.refreshDeviceSensorValuesCache(
    accountId: AccountId,
) = updateDeviceSensorValuesCache(accountId, force = true)

internal suspend inline fun DevicesRepositoryImpl.refreshCurrentSensorValuesCache(
    accountId: AccountId
) = updateCurrentSensorValuesCache(accountId, force = true)

/**
 * Pairs the span with its devices so the awaited results can become a map keyed by span.
 */
private suspend fun DevicesRepositoryImpl.fetchDevicesForTimeSpan(
    span: TimeSpan,
    accountId: AccountId,
) = span to devicesApi.getDevicesWithSensorValues(
    accountId.toString(),
    span.toApiModel(),
    // maximum number of devices per request
    100,
    null,
).body().devices

internal suspend fun DevicesRepositoryImpl.storeLatestDeviceSensorValues(
    coroutineScope: CoroutineScope,
    accountId: AccountId
) {
    // Filtering the entries down to LATEST leaves one span, so only one request runs and the
    // resulting map has exactly one key.
    val timeSpan = TimeSpan.entries.filter { it == TimeSpan.LATEST }.map { timeSpan ->
        coroutineScope.async {fetchDevicesForTimeSpan(timeSpan, accountId) }
    }.awaitAll().toMap()
    deviceSensorValuesCache.store(UserData(accountId, timeSpan))
}
