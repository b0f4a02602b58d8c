package com.cymetor.app.ui.component.referral

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cymetor.app.R
import com.cymetor.app.ui.screen.devices.BannerState
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.referral.model.ReferralBanner

// Preview content: the visible banner with placeholder texts.
internal object ComposableSingletonsReferralProgramBannerKt {
    /**
     * Title and description use the same placeholder string. Both click handlers come from the
     * preview helpers.
     */
    val lambda1: @Composable () -> Unit = {
        ReferralProgramBanner(
            state = BannerState.Visible(
                ReferralBanner(
                    title = stringResource(id = R.string.lorem_ipsum_short),
                    description = stringResource(id = R.string.lorem_ipsum_short),
                )
            ),
            onClick = noOpValueFunction(),
            onDismiss = noOpFunction(),
        )
    }
}
