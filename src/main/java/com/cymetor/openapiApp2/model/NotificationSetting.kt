/*
 * Serializable notification setting with an enabled flag, a list of triggers, and an optional
 * sensor type and threshold level.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class NotificationSetting(
    val enabled: Boolean,
    val triggers: List<NotificationTrigger>,
    val sensorType: SensorType? = null,
    val thresholdLevel: ThresholdLevel? = null,
)
