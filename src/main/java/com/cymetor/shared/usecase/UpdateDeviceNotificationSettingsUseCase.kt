/*
 * Contract for replacing a device's notification settings with the given list.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.NotificationSetting

interface UpdateDeviceNotificationSettingsUseCase {
    suspend fun updateSettings(deviceId: DeviceId, settings: List<NotificationSetting>)
}
