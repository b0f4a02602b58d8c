/*
 * Defines access to one device's notification settings for an account: a suspending read that
 * returns a flow, a suspending write, and a way to drop all cached settings.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting

import kotlinx.coroutines.flow.Flow

interface NotificationSettingsRepository {
    suspend fun getSettings(accountId: AccountId, deviceId: DeviceId): Flow<List<NotificationSetting>>
    suspend fun updateSettings(accountId: AccountId, deviceId: DeviceId, settings: List<NotificationSetting>)
    fun clearCache()
}
