package com.cymetor.app.ui.theme

/**
 * The effective light or dark appearance, after ThemeMode and the system setting are resolved.
 */
enum class Theme {
    LIGHT,
    DARK,
}
