/*
 * Hides the referral banner while keeping in the state which banner it was.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.referral.model.ReferralBanner

internal fun DevicesScreenState.withReferralBannerDismissed(banner: ReferralBanner): DevicesScreenState =
    copy(referralProgramBannerState = BannerState.Hidden(banner))
