package com.cymetor.app.ui.util.preview

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.res.CymetorTheme

/**
 * Wraps preview content in the app theme, so colors and typography match the app.
 */
@Composable
fun CymetorPreview(content: @Composable () -> Unit) {
    CymetorTheme(content)
}
