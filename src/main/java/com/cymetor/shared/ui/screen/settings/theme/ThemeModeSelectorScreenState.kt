/*
 * Holds the theme options the selector lists, empty until loaded.
 */
package com.cymetor.shared.ui.screen.settings.theme

data class ThemeModeSelectorScreenState(
    val options: List<ThemeModeOption> = emptyList(),
)
