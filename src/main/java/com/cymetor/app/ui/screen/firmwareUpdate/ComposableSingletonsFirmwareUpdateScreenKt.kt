/*
 * Holds two parameterless composable lambdas that each render FirmwareUpdateScreen with the same
 * fixed arguments: a hard-coded string, a BottomSheetSetup built from four no-op value functions,
 * DeviceType.WAVE and four no-op callbacks. Only the screen state differs between the two, so they
 * show the failed screen and the in-progress screen side by side.
 */
package com.cymetor.app.ui.screen.firmwareUpdate

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetSetup
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.model.DeviceType

internal object ComposableSingletonsFirmwareUpdateScreenKt {
  /**
   * Renders the Failed state; its retry callback is a no-op, so tapping retry changes nothing.
   */
  internal val `lambda$701572009`: @Composable () -> Unit = {
    FirmwareUpdateScreen(
      "2930010000",
      FirmwareUpdateScreenState.Failed(noOpFunction()),
      BottomSheetSetup(
        noOpValueFunction(),
        noOpValueFunction(),
        noOpValueFunction(),
        noOpValueFunction()
      ),
      DeviceType.WAVE,
      noOpFunction(),
      noOpFunction(),
      noOpFunction(),
      noOpFunction()
    )
  }

  /**
   * Renders the InProgress state with the fixed value 55.85F, so no progress animates.
   */
  internal val `lambda$335800980`: @Composable () -> Unit = {
    FirmwareUpdateScreen(
      "2930010000",
      FirmwareUpdateScreenState.InProgress(55.85F),
      BottomSheetSetup(
        noOpValueFunction(),
        noOpValueFunction(),
        noOpValueFunction(),
        noOpValueFunction()
      ),
      DeviceType.WAVE,
      noOpFunction(),
      noOpFunction(),
      noOpFunction(),
      noOpFunction()
    )
  }
}
