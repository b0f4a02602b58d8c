/*
 * Adds four required fields to NotificationPreferenceBase2, built through its no-argument
 * constructor.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
@kotlinx.serialization.SerialName(value = "UserNotificationPreference")

data class UserNotificationPreference (

    @Suppress("RedundantModifier")
    val pushEnabled: kotlin.Boolean,  

    @Suppress("RedundantModifier")
    val inAppEnabled: kotlin.Boolean,  

    @Suppress("RedundantModifier")
    val preferenceType: PreferenceType,  

    @Suppress("RedundantModifier")
    val userPreferenceType: kotlin.String
) : NotificationPreferenceBase2()
