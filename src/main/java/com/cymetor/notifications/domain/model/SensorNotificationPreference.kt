/*
 * Holds a serializable NotificationPreference for sensor alerts on one device: push and in-app
 * flags plus serial number, home and sensor type.
 */
package com.cymetor.notifications.domain.model

import com.cymetor.core.model.Home
import kotlinx.serialization.Serializable
import unnamed.SensorType

@Serializable
data class SensorNotificationPreference(
    override val pushEnabled: Boolean,
    override val inAppEnabled: Boolean,
    val serialNumber: String,
    val home: Home,
    val sensorType: SensorType,
) : NotificationPreference() {
    /**
     * Copies with both flags replaced and the other fields kept, so isSameTarget, which ignores
     * home, still matches the result.
     */
    override fun withFlags(pushEnabled: Boolean, inAppEnabled: Boolean): NotificationPreference =
        copy(inAppEnabled = inAppEnabled, pushEnabled = pushEnabled)

    // Same device and same sensor type, regardless of the enabled flags.
    override fun isSameTarget(other: NotificationPreference): Boolean =
        other is SensorNotificationPreference && other.sensorType == sensorType && other.serialNumber == serialNumber
}
