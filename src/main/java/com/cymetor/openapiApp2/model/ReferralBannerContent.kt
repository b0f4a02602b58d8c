package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * The referral banner's text; the description may be absent.
 */
@Serializable
data class ReferralBannerContent(
    val title: String,
    val description: String? = null
)
