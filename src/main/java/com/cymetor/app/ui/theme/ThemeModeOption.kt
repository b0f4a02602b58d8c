/*
 * One theme mode choice, flagged with whether it is selected.
 */
package com.cymetor.app.ui.theme

import com.cymetor.shared.domain.model.ThemeMode

data class ThemeModeOption(
    val themeMode: ThemeMode,
    val isSelected: Boolean,
)
