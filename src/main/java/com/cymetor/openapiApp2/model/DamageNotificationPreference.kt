/*
 * Describes one damage-notification preference for a device at a location: the inherited push and
 * in-app switches plus a damage type.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.PreferenceType

/**
 * The SerialName identifies this subtype when serialized polymorphically as
 * NotificationPreferenceBase2.
 */
@Serializable
@SerialName("DamageNotificationPreference")
data class DamageNotificationPreference(
    override val pushEnabled: Boolean,
    override val inAppEnabled: Boolean,
    override val preferenceType: PreferenceType,
    val serialNumber: String,
    val location: Location,
    val damageType: String
) : NotificationPreferenceBase2()
