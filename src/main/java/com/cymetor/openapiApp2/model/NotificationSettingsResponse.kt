package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * The response to querying the settings for the customer
 *
 * has all the remote notification settings for the customer
 *
 * @param default The default notification settings for the customer
 * @serializable
 */
@Serializable
data class NotificationSettingsResponse(val default: List<NotificationSetting>)
