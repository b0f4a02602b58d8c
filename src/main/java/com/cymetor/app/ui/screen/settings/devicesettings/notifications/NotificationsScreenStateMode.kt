/*
 * Selects which of two views the notifications screen shows: settings or thresholds.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

enum class NotificationsScreenStateMode {
    NOTIFICATIONS,
    THRESHOLDS
}
