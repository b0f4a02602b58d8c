/*
 * Pairs one theme mode with whether it is currently selected.
 */
package com.cymetor.shared.ui.screen.settings.theme

import com.cymetor.shared.domain.model.ThemeMode

data class ThemeModeOption(
    val themeMode: ThemeMode,
    val isSelected: Boolean,
)
