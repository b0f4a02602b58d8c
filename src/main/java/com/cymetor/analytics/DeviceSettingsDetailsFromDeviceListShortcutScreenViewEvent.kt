package com.cymetor.analytics

import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent

/**
 * Device settings screen view opened from the device list shortcut
 */
class DeviceSettingsDetailsFromDeviceListShortcutScreenViewEvent : ScreenViewEvent(ScreenUrl.DEVICE_SETTINGS, mapOf("from_device_list_shortcut" to true))
