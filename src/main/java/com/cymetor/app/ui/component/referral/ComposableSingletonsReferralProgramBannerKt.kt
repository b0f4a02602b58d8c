package com.cymetor.app.ui.component.referral

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cymetor.app.R
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction

// Preview content: the banner with active referrals available and placeholder texts.
internal object ComposableSingletonsReferralProgramBannerKt {
    /**
     * Action and description use the same placeholder string. Both click handlers come from the
     * preview helpers.
     */
    val lambda1: @Composable () -> Unit = {
        ReferralProgramBanner(
            action = stringResource(id = R.string.lorem_ipsum_short),
            description = stringResource(id = R.string.lorem_ipsum_short),
            actionClicked = noOpFunction(),
            iconClicked = noOpValueFunction(),
            activeReferralsAvailable = true
        )
    }
}
