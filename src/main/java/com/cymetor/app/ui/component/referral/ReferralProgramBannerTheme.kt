/*
 * Shows or dismisses the no-internet snackbar as network state changes. The observed state is read
 * during composition, so each change recomposes and takes one of two paths. Offline, it fills the
 * shared SnackbarDataState and presents an indefinite snackbar. Online, it dismisses only a
 * snackbar whose message matches the no-internet text.
 */
package com.cymetor.app.ui.component.referral

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

data class ReferralProgramBannerTheme private constructor(
  val cardColor: Color,
  val buttonColor: Color,
  val textColor: Color,
) {
  companion object {
    @Composable
    fun create(): ReferralProgramBannerTheme = create(LocalTheme.current)

    @Composable
    fun create(theme: Theme): ReferralProgramBannerTheme = when (theme) {
      Theme.LIGHT -> ReferralProgramBannerTheme(
        cardColor = CymetorColors.PADUA,
        buttonColor = CymetorColors.OTTOMAN,
        textColor = CymetorColors.SHARK,
      )
      Theme.DARK -> ReferralProgramBannerTheme(
        cardColor = CymetorColors.ReferralProgramBanner.BACKGROUND_COLOR_DARK,
        buttonColor = CymetorColors.ReferralProgramBanner.BUTTON_COLOR_DARK,
        textColor = CymetorColors.PURITY,
      )
    }
  }
}
