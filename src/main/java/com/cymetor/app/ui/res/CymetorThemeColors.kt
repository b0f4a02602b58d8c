/*
 * Holds the Material 3 colour values that LightColors and DarkColors in CymetorColors.kt use for
 * the slots they do not fill from the CymetorColors palette. The values are grouped into a light
 * set and a dark set.
 */
package com.cymetor.app.ui.res

import androidx.compose.ui.graphics.Color

object CymetorThemeColors {

    // Light mode
    val md_theme_light_onPrimaryContainer = Color(0xFF001F2A)
    val md_theme_light_tertiary = Color(0xFF5E5A7D)
    val md_theme_light_onTertiary = Color(0xFFFFFFFF)
    val md_theme_light_tertiaryContainer = Color(0xFFE4DFFF)
    val md_theme_light_onTertiaryContainer = Color(0xFF1A1836)
    val md_theme_light_error = Color(0xFFBA1A1A)
    val md_theme_light_errorContainer = Color(0xFFFFDAD6)
    val md_theme_light_onError = Color(0xFFFFFFFF)
    val md_theme_light_onErrorContainer = Color(0xFF410002)
    val md_theme_light_onBackground = Color(0xFF191C1E)
    val md_theme_light_onSurfaceVariant = Color(0xFF40484C)
    val md_theme_light_inverseOnSurface = Color(0xFFF0F1F3)
    val md_theme_light_inverseSurface = Color(0xFF2E3133)
    /**
     * Same literal as md_theme_dark_primary, but the two are separate vals.
     */
    val md_theme_light_inversePrimary = Color(0XFF6ED2FF)
    val md_theme_light_scrim = Color(0xFF000000)

    // Dark mode
    val md_theme_dark_primary = Color(0XFF6ED2FF)

    val md_theme_dark_primaryContainer = Color(0XFF004D65)
    val md_theme_dark_onPrimaryContainer = Color(0XFFBFE8FF)


    /**
     * Equals SimpleSegmentedControl.FILL_COLOR_ON_SURFACE_DARK, written out as a separate literal.
     */
    val md_theme_dark_onSecondaryContainer = Color(0xFF323137)

    val md_theme_dark_tertiary = Color(0XFFC7C2EA)
    val md_theme_dark_onTertiary = Color(0XFF2F2D4C)
    val md_theme_dark_tertiaryContainer = Color(0XFF464364)
    /**
     * Same value as md_theme_light_tertiaryContainer.
     */
    val md_theme_dark_onTertiaryContainer = Color(0xFFE4DFFF)

    val md_theme_dark_error = Color(0XFFFFB4AB)
    val md_theme_dark_errorContainer = Color(0XFF93000A)
    val md_theme_dark_onError = Color(0XFF690005)
    val md_theme_dark_onErrorContainer = Color(0xFFFFDAD6)

    val md_theme_dark_onBackground = Color(0XFFE1E2E5)
    /**
     * Reading this initializes CymetorColors first. It is the only entry taken from that object
     * instead of a literal.
     */
    val md_theme_dark_onSurfaceVariant = CymetorColors.STRONGHOLD
    val md_theme_dark_inverseOnSurface = Color(0xFF191C1E)
    val md_theme_dark_inverseSurface = Color(0XFFE1E2E5)
    val md_theme_dark_inversePrimary =Color(0xFF006686)
    val md_theme_dark_scrim = Color(0xFF000000)

}
