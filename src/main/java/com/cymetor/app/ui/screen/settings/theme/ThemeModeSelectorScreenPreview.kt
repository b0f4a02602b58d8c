/*
 * Shows the theme-mode selector screen in the IDE preview with a fixed state where only the system
 * default option is selected, and with callbacks that do nothing.
 */
package com.cymetor.app.ui.screen.settings.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.theme.ThemeModeOption
import com.cymetor.app.ui.theme.ThemeModeSelectorScreenState
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.ThemeMode

@Preview
@Composable
fun ThemeModeSelectorScreenPreview() {
    val state = ThemeModeSelectorScreenState(
        options = listOf(
            ThemeModeOption(
                themeMode = ThemeMode.SYSTEM_DEFAULT,
                isSelected = true
            ),
            ThemeModeOption(
                themeMode = ThemeMode.FORCED_LIGHT,
                isSelected = false
            ),
            ThemeModeOption(
                themeMode = ThemeMode.FORCED_DARK,
                isSelected = false
            )
        )
    )
    // The mode-selection callback is an empty lambda held in remember, so it keeps the same
    // identity across recompositions of the preview.
    ThemeModeSelectorScreen(
        state,
        noOpFunction(),
        remember { { _: ThemeMode -> } }
    )
}
