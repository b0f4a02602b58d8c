/*
 * Whether notifications are on for one sensor type, with its triggers.
 */
package com.cymetor.shared.domain.model

data class NotificationSetting (
    val enabled: Boolean,
    val triggers: List<NotificationTrigger>,
    val sensorType: SensorType
)
