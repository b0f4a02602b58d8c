/*
 * Provides the current Theme to composables through a composition local, taken either as a fixed
 * value or from a flow collected with lifecycle awareness.
 */
package com.cymetor.app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.Flow

/**
 * Composables with no provider above them read LIGHT.
 */
val LocalTheme = compositionLocalOf { Theme.LIGHT }

@Composable
fun LocalThemeWrapper(
    themeUpdates: Flow<Theme>,
    initialValue: Theme,
    content: @Composable () -> Unit
) {
    // Yields initialValue until the flow emits, and each emission re-provides the theme.
    val theme = themeUpdates.collectAsStateWithLifecycle(initialValue).value
    LocalThemeWrapper(
        theme = theme,
        content = content
    )
}

@Composable
fun LocalThemeWrapper(
    theme: Theme,
    content: @Composable () -> Unit
) {

    CompositionLocalProvider(
        LocalTheme provides theme,
        content = content
    )
}

/**
 * Because the when is exhaustive, adding a Theme constant breaks compilation until it is handled
 * here.
 */
fun Theme.isLightTheme() = when (this) {
    Theme.LIGHT -> true
    Theme.DARK -> false
}
