/*
 * Turns a device's notification settings into the notification enabled analytics event, keyed by
 * sensor and tagged with the device type.
 */
package com.cymetor.shared.converter.analytics

import com.cymetor.analytics.NotificationEnabledEvent
import com.cymetor.analytics.TrackingDeviceType
import com.cymetor.shared.converter.asNotificationEnabledEventSensor
import com.cymetor.shared.converter.filterNotNull
import com.cymetor.shared.domain.model.NotificationSetting

fun List<NotificationSetting>.asNotificationEnabledEvent(trackingDeviceType: TrackingDeviceType): NotificationEnabledEvent {
    // associate keeps the last setting when keys repeat. Every sensor without an event mapping
    // shares the null key, so only the last of them survives before filterNotNull runs.
    return associate { notificationSetting ->
        notificationSetting.sensorType.asNotificationEnabledEventSensor()?.value to notificationSetting.enabled
    }.filterNotNull().let { sensorMap ->
        NotificationEnabledEvent(sensorMap, trackingDeviceType)
    }
}
