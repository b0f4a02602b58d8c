/*
 * Holds what the device notifications screen shows: the name and settings both start InProgress, a
 * null updateState carries no update status, and mode starts at NOTIFICATIONS.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.ui.AsyncOperationState

data class DeviceNotificationsScreenState(
  val deviceName: AsyncOperationState<String> = AsyncOperationState.InProgress,
  val notificationSettings: AsyncOperationState<List<NotificationSetting>> =
    AsyncOperationState.InProgress,
  val updateState: UpdateNotificationSettingsState? = null,
  val mode: DeviceNotificationsScreenStateMode = DeviceNotificationsScreenStateMode.NOTIFICATIONS,
)
