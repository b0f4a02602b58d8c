/*
 * Holds the banner text for a program; the description may be null.
 */
package com.cymetor.shared.domain.referral.model

data class ReferralBanner(
    val title: String,
    val description: String?,
)
