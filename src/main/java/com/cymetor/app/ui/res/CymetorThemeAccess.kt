/*
 * Gathers theme colours into one CymetorThemeColorSet that is built fresh on every read of colors,
 * from the current MaterialTheme colour scheme and LocalTheme.
 */
package com.cymetor.app.ui.res

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/**
 * Theme-dependent colours read as CymetorTheme.colors inside a composition; they follow LocalTheme
 * and the current MaterialTheme.
 */
object CymetorTheme {
    val colors: CymetorThemeColorSet
        @Composable
        @ReadOnlyComposable
        get() = CymetorThemeColorSet(
            appBarContentColor = MaterialTheme.colorScheme.onPrimary,
            dividerColors = DividerColors(
                core = when (LocalTheme.current) {
                    // Dark uses STRONGHOLD and light uses GREY_MERCURY for dividers; with no else
                    // branch, a new Theme value needs its own case here.
                    Theme.DARK -> CymetorColors.STRONGHOLD
                    Theme.LIGHT -> CymetorColors.GREY_MERCURY
                },
            ),
        )
}

data class CymetorThemeColorSet(
    val appBarContentColor: Color,
    val dividerColors: DividerColors,
)

data class DividerColors(val core: Color)
