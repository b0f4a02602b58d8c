/*
 * Maps the generated network referral models into domain models through asDomain extension
 * functions. The program mapper calls the banner, reward type and terms mappers for its nested
 * fields and turns each content entry into a list item or a paragraph. All other fields are copied
 * across unchanged.
 */
package com.cymetor.shared.domain.referral.converter

import com.cymetor.openapiApp2.model.ReferralBannerContent
import com.cymetor.shared.domain.referral.model.ProgramContent
import com.cymetor.shared.domain.referral.model.ReferralBanner
import com.cymetor.shared.domain.referral.model.ReferralProgram
import com.cymetor.shared.domain.referral.model.ReferralProgramTerms
import com.cymetor.shared.domain.referral.model.RewardType

/**
 * Content entries with a title become ProgramContent.ListItem(title, description); entries with a
 * null title become a Paragraph holding only the description, and the original order is kept.
 */
fun com.cymetor.openapiApp2.model.ReferralProgram.asDomain(): ReferralProgram {
    return ReferralProgram(
        banner = banner.asDomain(),
        isDismissed = isDismissed,
        rewardType = rewardType.asDomain(),
        referralId = referralId,
        referralCode = referralCode,
        shareText = shareText,
        title = title,
        subTitle = subTitle,
        programTerms = programTerms.asDomain(),
        content = content.map { content ->
            content.title?.let { ProgramContent.ListItem(it, content.description) } ?: ProgramContent.Paragraph(content.description)
        }
    )
}

fun ReferralBannerContent.asDomain(): ReferralBanner {
    // The network description is carried as the banner description.
    return ReferralBanner(
        title = this.title,
        description = this.description
    )
}

fun com.cymetor.openapiApp2.model.RewardType.asDomain(): RewardType {
    // This when has no else branch, so if the network enum gains a constant it stops compiling
    // until a matching domain value is added.
    return when (this) {
        com.cymetor.openapiApp2.model.RewardType.SINGLE_SIDED -> RewardType.SINGLE_SIDED
        com.cymetor.openapiApp2.model.RewardType.DOUBLE_SIDED -> RewardType.DOUBLE_SIDED
    }
}

fun com.cymetor.openapiApp2.model.ReferralProgramTerms.asDomain(): ReferralProgramTerms {
    return ReferralProgramTerms(title = this.title, content = this.content)
}
