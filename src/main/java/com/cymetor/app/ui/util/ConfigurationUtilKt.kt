/*
 * Sets a WebView's force-dark mode from the night bits that ConfigurationUtil reports, after
 * making the view background transparent; when the WebView lacks force-dark support the settings
 * are not touched.
 */
package com.cymetor.app.ui.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.webkit.WebView

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

fun WebView.forceDarkMode(context: Context) {
    setBackgroundColor(Color.TRANSPARENT)

    // Reading through ConfigurationUtil means an explicit app-level night choice wins over the
    // system theme here.
    val config = ConfigurationUtil.getConfiguration(context)
    // Without the feature the background is still cleared, but force dark keeps whatever value it
    // had.
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        when (config.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_UNDEFINED,
            Configuration.UI_MODE_NIGHT_NO -> {
                // Disable force dark
                WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF)
            }
            Configuration.UI_MODE_NIGHT_YES -> {
                // Always force dark
                WebSettingsCompat.setForceDark(
                    settings,
                    WebSettingsCompat.FORCE_DARK_ON
                )
            }
            else -> {
                // Let the WebView decide whether to force dark
                WebSettingsCompat.setForceDark(
                    settings,
                    WebSettingsCompat.FORCE_DARK_AUTO
                )
            }
        }
    }
}
