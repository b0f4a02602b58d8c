package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting
import kotlinx.coroutines.flow.Flow

interface GetDeviceNotificationSettingsUseCase {
    /**
     * Flow of notifications associated to a device with the given [deviceId]
     */
    @Throws(MissingAccountIdError::class)
    suspend fun flow(deviceId: DeviceId): Flow<List<NotificationSetting>>
}
