/*
 * Serializable referral-program notification that carries only the fields shared by every
 * Notification.
 */
package com.cymetor.notifications.data.network.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Not a data class, so equals compares identity and two instances with equal fields are not equal.
 */
@Serializable
@SerialName("REFERRAL_PROGRAM")
class ReferralProgramNotification(
    override val notificationType: NotificationType,
    override val id: String,
    override val createdAt: String,
    override val title: String,
    override val message: String,
    override val isRead: Boolean,
) : Notification
