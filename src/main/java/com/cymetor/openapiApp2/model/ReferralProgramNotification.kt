/*
 * Models a referral-program notification with its id, creation time, title, message and read flag.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This name is the type discriminator used when the notification is encoded polymorphically.
 */
@Serializable
@SerialName("REFERRAL_PROGRAM")
class ReferralProgramNotification(
    val id: String,
    val createdAt: String,
    val title: String,
    val message: String,
    val isRead: Boolean
) : DeviceNotification()
