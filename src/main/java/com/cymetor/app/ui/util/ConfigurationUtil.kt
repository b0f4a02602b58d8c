/*
 * Reconciles the night-mode bits of a context's resources configuration with the app-wide
 * AppCompat default night mode, so callers such as the WebView dark-mode helper read one
 * consistent uiMode value.
 */
package com.cymetor.app.ui.util

import android.content.Context
import android.content.res.Configuration

import androidx.appcompat.app.AppCompatDelegate

object ConfigurationUtil {

    /**
     * Returns the resources configuration, with its night mode UiMode flags switched to match
     * AppCompatDelegate#getDefaultNightMode when it explicitly asks for the opposite mode.
     */
    fun getConfiguration(context: Context): Configuration {
        val currentConfiguration: Configuration = context.resources.configuration
        // Keeps only the night bits, so other uiMode fields such as the device type do not affect
        // the comparison.
        val currentNightMode: Int = currentConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val targetNightMode: Int = AppCompatDelegate.getDefaultNightMode()

        // Only an explicit opposite choice flips the bits; follow-system, battery-based or
        // unspecified defaults, an already matching mode and an undefined current mode all yield
        // null and leave uiMode alone.
        val newUiMode: Int? = if (currentNightMode == Configuration.UI_MODE_NIGHT_YES &&
                                  targetNightMode == AppCompatDelegate.MODE_NIGHT_NO) {
            (currentConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
            Configuration.UI_MODE_NIGHT_NO
        } else if (currentNightMode == Configuration.UI_MODE_NIGHT_NO &&
                   targetNightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            (currentConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
            Configuration.UI_MODE_NIGHT_YES
        } else {
            null
        }

        newUiMode?.let {
            val newConfig = Configuration()
            currentConfiguration.uiMode = newUiMode
            context.createConfigurationContext(newConfig)
        }

        // The returned object is the one read from the resources, carrying any rewritten night
        // bits.
        return currentConfiguration
    }
}
