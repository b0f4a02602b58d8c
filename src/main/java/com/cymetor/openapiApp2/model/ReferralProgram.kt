/*
 * Holds one referral program as an immutable record serialized with kotlinx.serialization; only
 * the last three fields may be absent.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * When decoding, any field without a default must be present or the generated serializer throws.
 */
@Serializable
data class ReferralProgram(
    val referralId: String,
    val rewardType: RewardType,
    val banner: ReferralBannerContent,
    val content: List<ReferralProgramContent>,
    val title: String,
    val programTerms: ReferralProgramTerms,
    val isDismissed: Boolean,
    val subTitle: String? = null,
    val shareText: String? = null,
    val referralCode: String? = null
)
