/*
 * Holds what the notifications settings screen renders. Device name and settings load separately
 * and both start in progress, the update status is null by default, and notifications mode is the
 * default.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.ui.AsyncOperationState

data class NotificationsScreenState(
    val deviceName: AsyncOperationState<String> = AsyncOperationState.InProgress,
    val notificationSettings: AsyncOperationState<List<NotificationSetting>> = AsyncOperationState.InProgress,
    val updateState: UpdateNotificationSettingsState? = null,
    val mode: NotificationsScreenStateMode = NotificationsScreenStateMode.NOTIFICATIONS
)
