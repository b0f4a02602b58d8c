/*
 * Shows a loading bottom sheet with a loading title and a please-wait subtitle, plus a preview
 * wrapped in the app theme in light and dark.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.component.BottomSheetLoading
import com.cymetor.app.ui.res.CymetorTheme

@Composable
fun WifiLoading() {
    BottomSheetLoading(
        titleRes = R.string.loading,
        subtitleRes = R.string.pleaseWait
    )
}

@androidx.compose.ui.tooling.preview.PreviewLightDark
@Composable
private fun WifiLoadingPreview() {
    CymetorTheme {
        WifiLoading()
    }
}
