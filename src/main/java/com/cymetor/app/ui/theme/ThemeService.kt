/*
 * Defines access to the app's light or dark theme, and maps each theme to its tracking string.
 */
package com.cymetor.app.ui.theme

import kotlinx.coroutines.flow.Flow

interface ThemeService {
    fun getInitialTheme(): Theme
    fun onSystemThemeChanged()
    fun theme(): Flow<Theme>
}

internal fun Theme.asTrackingDefaultValue(): String {
    return when (this) {
        Theme.LIGHT -> "light"
        Theme.DARK -> "dark"
    }
}
