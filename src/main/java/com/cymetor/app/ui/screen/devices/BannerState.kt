/*
 * Three referral banner states: not yet initialized, or visible or hidden, the last two each
 * carrying the ReferralBanner.
 */
package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.referral.model.ReferralBanner

sealed interface BannerState {

    data object NotInitialized : BannerState
    data class Visible(val referralBanner: ReferralBanner) : BannerState
    data class Hidden(val referralBanner: ReferralBanner) : BannerState
}
