package com.cymetor.app.ui.res

import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.cymetor.app.R
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

/**
 * Only these five weights have font files. A TextStyle asking for another weight gets whatever
 * Compose resolves from this family.
 */
private val OpenSans = FontFamily(
    Font(R.font.opensans_regular, FontWeight.Normal),
    Font(R.font.opensans_medium, FontWeight.Medium),
    Font(R.font.opensans_semibold, FontWeight.SemiBold),
    Font(R.font.opensans_bold, FontWeight.Bold),
    Font(R.font.opensans_light, FontWeight.Light)
)

/**
 * Slots given only weight and family replace the Material 3 default style entirely, so their size
 * and line height are unspecified rather than the default ones. Slots not named here keep the
 * Material 3 defaults, including the default font instead of OpenSans.
 */
private val typography = Typography(
    displayLarge = TextStyle(fontWeight = FontWeight.Light, fontFamily = OpenSans),
    displayMedium = TextStyle(fontWeight = FontWeight.Light, fontFamily = OpenSans),
    displaySmall = TextStyle(fontWeight = FontWeight.Normal, fontFamily = OpenSans),
    headlineMedium = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        lineHeight = 18.sp
    ),
    headlineSmall = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 18.sp
    ),
    titleLarge = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 18.sp
    ),
    titleMedium = TextStyle(fontWeight = FontWeight.SemiBold, fontFamily = OpenSans),
    titleSmall = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 18.sp
    ),
    bodyLarge = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 20.sp
    ),
    bodyMedium = TextStyle(fontWeight = FontWeight.Normal, fontFamily = OpenSans),
    bodySmall = TextStyle(fontWeight = FontWeight.Normal, fontFamily = OpenSans),
    labelLarge = TextStyle(fontWeight = FontWeight.SemiBold, fontFamily = OpenSans),
    labelSmall = TextStyle(fontWeight = FontWeight.Normal, fontFamily = OpenSans)
)

/**
 * Some slots use CymetorColors and others CymetorThemeColors. onPrimary also colours title2
 * and body text, so changing it changes those styles.
 */
private val LightColors = lightColorScheme(
    primary = CymetorColors.ATMOSPHERE,
    onPrimary = CymetorColors.SHARK,
    primaryContainer = CymetorColors.BACKGROUND,
    onPrimaryContainer = CymetorThemeColors.md_theme_light_onPrimaryContainer,
    inversePrimary = CymetorThemeColors.md_theme_light_inversePrimary,
    secondary = CymetorColors.APP_SELECTED,
    onSecondary = CymetorColors.STRONGHOLD,
    secondaryContainer = CymetorColors.PURITY,
    onSecondaryContainer = CymetorColors.PURITY,
    tertiary = CymetorThemeColors.md_theme_light_tertiary,
    onTertiary = CymetorThemeColors.md_theme_light_onTertiary,
    tertiaryContainer = CymetorThemeColors.md_theme_light_tertiaryContainer,
    onTertiaryContainer = CymetorThemeColors.md_theme_light_onTertiaryContainer,
    background = CymetorColors.BACKGROUND,
    onBackground = CymetorThemeColors.md_theme_light_onBackground,
    surface = CymetorColors.PURITY,
    onSurface = CymetorColors.BLACK,
    surfaceVariant = CymetorColors.PURITY,
    onSurfaceVariant = CymetorThemeColors.md_theme_light_onSurfaceVariant,
    surfaceTint = CymetorColors.OSLO_GREY,
    outline = CymetorColors.WHITE_SMOKE,
    inverseSurface = CymetorThemeColors.md_theme_light_inverseSurface,
    inverseOnSurface = CymetorThemeColors.md_theme_light_inverseOnSurface,
    error = CymetorThemeColors.md_theme_light_error,
    onError = CymetorThemeColors.md_theme_light_onError,
    errorContainer = CymetorThemeColors.md_theme_light_errorContainer,
    onErrorContainer = CymetorThemeColors.md_theme_light_onErrorContainer,
    outlineVariant = CymetorColors.WHITE_SMOKE,
    scrim = CymetorThemeColors.md_theme_light_scrim
)

/**
 * Keep the same slots set as in LightColors, so a slot never falls back to a Material default in
 * one theme only.
 */
private val DarkColors = darkColorScheme(
    primary = CymetorThemeColors.md_theme_dark_primary,
    onPrimary = CymetorColors.PURITY,
    primaryContainer = CymetorThemeColors.md_theme_dark_primaryContainer,
    onPrimaryContainer = CymetorThemeColors.md_theme_dark_onPrimaryContainer,
    inversePrimary = CymetorThemeColors.md_theme_dark_inversePrimary,
    secondary = CymetorColors.CELADON,
    onSecondary = CymetorColors.PURITY,
    secondaryContainer = CymetorColors.DARK_MODE_SURFACE,
    onSecondaryContainer = CymetorThemeColors.md_theme_dark_onSecondaryContainer,
    tertiary = CymetorThemeColors.md_theme_dark_tertiary,
    onTertiary = CymetorThemeColors.md_theme_dark_onTertiary,
    tertiaryContainer = CymetorThemeColors.md_theme_dark_tertiaryContainer,
    onTertiaryContainer = CymetorThemeColors.md_theme_dark_onTertiaryContainer,
    background = CymetorColors.DARK_MODE_BACKGROUND,
    onBackground = CymetorThemeColors.md_theme_dark_onBackground,
    surface = CymetorColors.DARK_MODE_SURFACE,
    onSurface = CymetorColors.PURITY,
    surfaceVariant = CymetorColors.DARK_MODE_SURFACE,
    onSurfaceVariant = CymetorThemeColors.md_theme_dark_onSurfaceVariant,
    surfaceTint = CymetorColors.CONGRUENCE,
    outline = CymetorColors.DARK_MODE_SURFACE,
    inverseSurface = CymetorThemeColors.md_theme_dark_inverseSurface,
    inverseOnSurface = CymetorThemeColors.md_theme_dark_inverseOnSurface,
    error = CymetorThemeColors.md_theme_dark_error,
    onError = CymetorThemeColors.md_theme_dark_onError,
    errorContainer = CymetorThemeColors.md_theme_dark_errorContainer,
    onErrorContainer = CymetorThemeColors.md_theme_dark_onErrorContainer,
    outlineVariant = CymetorColors.BLACK,
    scrim = CymetorThemeColors.md_theme_dark_scrim
)

@Composable
fun CymetorTheme(
    content: @Composable () -> Unit
) {
    // The scheme follows LocalTheme, not the system dark-mode setting.
    val theme = LocalTheme.current
    // This when is used as an expression, so it must cover every Theme value. Adding a value to
    // Theme requires a scheme branch here.
    val colors = when (theme) {
        Theme.LIGHT -> LightColors
        Theme.DARK -> DarkColors
    }

    // No shapes are passed, so the Material 3 default shapes apply.
    MaterialTheme(
        colorScheme = colors,
        typography = typography,
        content = content
    )
}

@Composable
fun CymetorAppBarColor(statusBarColor: Color, navigationBarColor: Color) {
    val view = LocalView.current
    val statusBarColor = statusBarColor
    val navBarColor = navigationBarColor
    val theme = LocalTheme.current
    // Setting isAppearanceLight… to true gives dark icons, which are only readable on a light bar.
    // So the light theme gets dark icons and the dark theme light ones.
    val darkNavIcons = theme == Theme.LIGHT
    // Only outside edit mode is the view's context taken to be an Activity; the cast below throws
    // if it is not, so previews skip the window calls.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the bar colours and icon modes
        // are reapplied whenever the caller's colours or the theme change.
        SideEffect {
            val window = (view.context as Activity).window
            // Window takes a packed ARGB Int, not a Compose Color.
            window.navigationBarColor = navBarColor.toArgb()
            window.statusBarColor = statusBarColor.toArgb()
            // For the icons colors on the status bar
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkNavIcons
            // For the icons colors on the nav bar
            WindowCompat.getInsetsController(window, view).isAppearanceLightNavigationBars =
                darkNavIcons
        }
    }

}

/*************************************/
//region Typography attributes

val Typography.shadowUnit
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 12.sp,
        lineHeight = 12.sp
    )
/**
 * This getter and the ones around it ignore the receiver and build a new TextStyle on every read.
 * Reading them through MaterialTheme.typography does not make them follow the typography passed to
 * CymetorTheme.
 */
val Typography.buttonText
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 16.sp,
        lineHeight = 18.sp
    )

/**
 * No weight is set here, so the weight comes from whatever style this is merged with, or the
 * default when used alone.
 */
val Typography.bottomNavigationText
    get() = TextStyle(
        fontFamily = OpenSans,
        fontSize = 12.sp
    )

/**
 * The line height equals the font size (12sp/12sp), so lines get no extra leading; this suits
 * single-line button labels.
 */
val Typography.smallButtonTextStyle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontSize = 12.sp,
        lineHeight = 12.sp
    )

val Typography.title2
    @Composable
    get() = TextStyle(
        color = MaterialTheme.colorScheme.onPrimary,
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 22.sp,
        lineHeight = 28.sp,
    )

val Typography.title
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 22.sp,
        lineHeight = 26.sp
        )

val Typography.subtitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 14.sp,
        lineHeight = 14.sp,
        )

/**
 * At 14sp with a 22sp line height, each line has 8sp of extra leading, which suits multi-line body
 * text.
 */
val Typography.body
    @Composable
    get() = TextStyle(
        color = MaterialTheme.colorScheme.onPrimary,
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 22.sp,
    )

val Typography.text
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Medium,
        fontSize = 13.sp,
        lineHeight = 18.sp
    )

val Typography.onboardingButtonText
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Bold,
        fontSize = 12.sp,
        lineHeight = 12.sp
    )

val Typography.onboardingTitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 16.sp,
    )

/**
 * This style differs from deviceListTitle2 only in weight (SemiBold vs Medium) at the same
 * 17sp/22sp.
 */
val Typography.deviceListTitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 17.sp,
        lineHeight = 22.sp
    )
val Typography.deviceListTitle2
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Medium,
        fontSize = 17.sp,
        lineHeight = 22.sp
    )
val Typography.deviceListSubtitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 16.sp
    )
/**
 * This differs from deviceListSubtitle only in line height (14sp vs 16sp).
 */
val Typography.deviceListSubtitle2
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 14.sp,
        lineHeight = 14.sp
    )
val Typography.deviceListValue
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 17.sp,
        lineHeight = 17.sp
    )
val Typography.deviceListAirglimps
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 13.sp,
        lineHeight = 18.sp
    )
val Typography.deviceListCartTitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Medium,
        fontSize = 15.sp,
        lineHeight = 16.sp
    )
val Typography.deviceListCardSubtitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Medium,
        fontSize = 13.sp,
        lineHeight = 18.sp
    )
val Typography.deviceListCardValue
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 20.sp,
        lineHeight = 20.sp
    )
val Typography.deviceListUnit
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 12.sp,
        lineHeight = 18.sp
    )
val Typography.deviceListCardIaq
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Medium,
        fontSize = 15.sp,
        lineHeight = 15.sp
    )
val Typography.learnMoreTitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 26.sp
    )
val Typography.learnMoreBody
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 22.sp
    )
val Typography.errorTitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 25.sp
    )
val Typography.errorSubtitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp,
        lineHeight = 20.sp
    )
val Typography.titleBarText
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 24.sp,
        lineHeight = 24.sp
    )
val Typography.hintbarText
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.Normal,
        fontSize = 13.sp,
        lineHeight = 16.sp
    )
//endregion
