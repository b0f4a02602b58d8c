/*
 * Serializable model holding a referral program's required description and an optional title.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class ReferralProgramContent(
    val description: String,
    val title: String? = null
)
