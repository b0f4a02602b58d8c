/*
 * Carries an update to a damage-notification preference: the same switches, serial number and
 * damage type, but no location.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.PreferenceType

/**
 * The SerialName identifies this subtype when serialized polymorphically as PreferenceUpdateBase.
 */
@Serializable
@SerialName("DamageNotificationPreferenceUpdate")
data class DamageNotificationPreferenceUpdate(
    override val pushEnabled: Boolean,
    override val inAppEnabled: Boolean,
    override val preferenceType: PreferenceType,
    val serialNumber: String,
    val damageType: String
) : PreferenceUpdateBase()
