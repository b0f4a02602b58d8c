/*
 * Holds one referral program's banner, reward type, share data, terms and body blocks; the code,
 * share text and subtitle may be null.
 */
package com.cymetor.shared.domain.referral.model

data class ReferralProgram(
    val banner: ReferralBanner,
    val isDismissed: Boolean,
    val referralId: String,
    val rewardType: RewardType,
    val referralCode: String?,
    val shareText: String?,
    val title: String,
    val subTitle: String?,
    val programTerms: ReferralProgramTerms,
    val content: List<ProgramContent>,
)
