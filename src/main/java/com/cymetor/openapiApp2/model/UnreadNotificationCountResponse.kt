/*
 * Carries one required integer count, decoded from JSON by kotlinx.serialization.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class UnreadNotificationCountResponse (

    @Suppress("RedundantModifier")
    val count : kotlin.Int
)
