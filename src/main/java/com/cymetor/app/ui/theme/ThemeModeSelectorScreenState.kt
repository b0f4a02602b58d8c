/*
 * Holds the theme mode options to list, which are empty by default.
 */
package com.cymetor.app.ui.theme

data class ThemeModeSelectorScreenState(
    val options: List<ThemeModeOption> = emptyList()
)
