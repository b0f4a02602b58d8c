/*
 * The two modes of the device notifications screen state, which defaults to NOTIFICATIONS.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications

enum class DeviceNotificationsScreenStateMode {
  NOTIFICATIONS,
  THRESHOLDS,
}
