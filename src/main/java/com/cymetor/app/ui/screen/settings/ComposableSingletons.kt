/*
 * Holds one stored composable that draws the title app bar with the settings title text taken from
 * string resources.
 */
package com.cymetor.app.ui.screen.settings

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.res.asString

internal object `ComposableSingletons$SettingsScreenKt` {
  // Top app bar showing the settings title
  internal val `lambda$1470549643`: @Composable () -> Unit = @Composable() {
    TitleAppBar(asString(R.string.settingsTitle))
  }
}
