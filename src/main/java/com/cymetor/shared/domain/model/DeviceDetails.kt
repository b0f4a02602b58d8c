/*
 * Pairs a device with battery, preview and notification data, each of which may be null.
 */
package com.cymetor.shared.domain.model

data class DeviceDetails(
    val device: Device,
    val battery: BatteryData?,
    val displayPreviewConfig: DisplayPreviewConfig?,
    val notificationSettings: List<NotificationSetting>?
)
