package com.cymetor.app.ui.screen.homes.component

import androidx.compose.runtime.Composable

/**
 * Holds a single shared composable lambda instance that shows [LocationRequiredHelperInfo].
 */
internal object ComposableSingletonsLocationRequiredHelperInfoKt {
  /**
   * A val in an object, so every read returns this same lambda instance.
   */
  public val lambda_1504851837: @Composable () -> Unit = {
    LocationRequiredHelperInfo()
  }
}
