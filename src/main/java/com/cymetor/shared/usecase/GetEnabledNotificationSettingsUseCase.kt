/*
 * Contract for streaming one device's enabled notification settings as a list that updates over
 * time.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting
import kotlinx.coroutines.flow.Flow

interface GetEnabledNotificationSettingsUseCase {
   suspend fun flow(deviceId: DeviceId): Flow<List<NotificationSetting>>
}
