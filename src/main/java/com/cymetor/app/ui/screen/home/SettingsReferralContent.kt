/*
 * Shows the referral programme as a sheet destination of the home graph, using the inner router it
 * was built with for back navigation.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.referral.ReferralProgramScreen
import com.cymetor.app.ui.screen.referral.ReferralProgramViewModel
import org.koin.compose.viewmodel.koinViewModel

/** Referral programme opened from settings as a bottom sheet (SETTINGS_REFERRAL). */
internal class SettingsReferralContent(
    private val innerRouter: Router,
) : @Composable (NavBackStackEntry) -> Unit {

    /**
     * The back stack entry is not used.
     */
    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        // The back arrow pops the inner router, which closes the sheet.
        ReferralProgramScreen(
            viewModel = koinViewModel<ReferralProgramViewModel>(),
            isBottomSheet = true,
            onBackArrowClicked = { innerRouter.goBack() },
        )
    }
}
