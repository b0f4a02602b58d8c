/*
 * Request body with an optional push setting.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * A missing pushEnabled decodes as null.
 */
@Serializable
data class DefaultNotificationPreferencesRequest(
    public val pushEnabled: Boolean? = null
)
