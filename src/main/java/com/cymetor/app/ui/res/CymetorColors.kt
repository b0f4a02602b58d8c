/*
 * Defines the app's fixed colour palette, the light and dark Material 3 colour schemes and
 * typography built from it, and composables that apply them. CymetorTheme picks LightColors or
 * DarkColors from LocalTheme and hands that scheme, together with the OpenSans-based typography,
 * to MaterialTheme, so content below it reads both through MaterialTheme. CymetorAppBarColor
 * separately paints the Activity window's status and navigation bars and sets their icon contrast
 * from the same LocalTheme. The Typography extension getters are extra text styles read as
 * MaterialTheme.typography.x. Only title2 and body depend on the active scheme, and they take its
 * onPrimary colour.
 */
package com.cymetor.app.ui.res

import androidx.compose.ui.graphics.Color
import android.app.Activity
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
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
 * Named colour constants used by the schemes below and by UI code. The nested objects group
 * per-component values; some are references to entries above and some are separate literals. Each
 * val is evaluated once, when the object is first touched.
 */
object CymetorColors {
    val BLACK = Color(0xFF000000)
    val WHITE_SMOKE = Color(0xFFF2F2F2)
    val ALICE = Color(0xFFF3F9FC)
    val SEASHELL = Color(0xFFF7F7F8)
    val OTTOMAN = Color(0xFFF4FCF4)
    val SILVER = Color(0xFFBFC6CB)
    val DARK_INDIGO = Color(0xFF142126)
    val PERSIAN_RED = Color(0xFFDE4A4A)
    val INDIGO = Color(0xFF1B3D4B)
    val SUNLIGHT = Color(0xFFFFC000)
    val STRONGHOLD = Color(0xFF42515A)
    val GREY_NEVADA = Color(0xFF5E6B73)
    val GREY_MERCURY = Color(0xFFDFE3E5)
    val GREY_PORCELAIN = Color(0xFFF2F5F5)
    val LIGHT_GREY = Color(0xFFF8F8F8)
    val CRUSTA = Color(0xFFF98229)
    val ATMOSPHERE = Color(0xFF4AACD7)
    val BIOSPHERE = Color(0xFF4BC682)
    val ORCA = Color(0xFF0E1011)
    val SILVER_TREE = Color(0xFF44B074)
    val GAINSBORO = Color(0xFFE7E8E9)
    val PURITY = Color(0xFFFFFFFF)
    val MING = Color(0xFF3D6D84)
    val MELON = Color(0xFFFAABAB)
    val RED_MEDIUM_CARMINE = Color(0xFFB83948)
    val POWDER = Color(0xFFE3F1FB)
    val AUBURN = Color(0xFFBF3C3C)
    val SHAKESPEARE = Color(0xFF489EC8)
    val CHERRY = Color(0xFF813535)
    val BURGUNDY = Color(0xFF9F3A3A)
    val NAPLES = Color(0xFFFFDE70)
    val MUSTARD = Color(0xFFFFD555)
    val APP_ACTION = Color(0xFF1088BC)
    val APP_SELECTED = Color(0xFF007CC1)
    val SALMON = Color(0xFFFFD8D8)
    val AMAZON = Color(0xFF3A7B5D)
    val RACING = Color(0xFF365C4B)
    val CORNFLOWER = Color(0xFF97D0E8)
    val DARK_EARTHBOUND = Color(0xFF221718)
    val EARTHBOUND = Color(0xFF442422)
    /**
     * BACKGROUND and CONCRETE hold equal literals but are independent vals, so editing one leaves
     * the other unchanged. LightColors uses BACKGROUND for both its background and
     * primaryContainer slots.
     */
    val BACKGROUND = Color(0xFFF1F2F3)
    val CONCRETE = Color(0xFFF1F2F3)
    val OSLO_GREY = Color(0xFF808C94)
    val HONEY = Color(0xFFFFECB2)
    val HONEYDEW = Color(0xFFDCF4E6)
    val MINT = Color(0xFFC3E3F2)
    val OCEAN_GREEN = Color(0xFF45A072)
    val EMERALD = Color(0xFF264034)
    val CELADON = Color(0xFF10688E)
    val SEPIA = Color(0xFF774B09)
    val COPPER = Color(0xFF976007)
    val SHARK = Color(0xFF21282D)
    val BARN = Color(0xFF653632)
    val BREEZE = Color(0xFF289FCC)
    val VISTA = Color(0xFF87D9AC)
    val CORAL = Color(0xFFE98181)
    val SCOTCH_MIST = Color(0xFFFFFADC)
    val PINEAPPLE = Color(0xFF4C3006)
    val CHABLIS = Color(0xFFFFF6F7)
    val CONGRUENCE = Color(0xFF9FAAB1)

    val PADUA = Color(0xFFC3ECD5)

    /**
     * DARK_MODE_BACKGROUND feeds DarkColors.background. DARK_MODE_SURFACE feeds DarkColors'
     * surface, surfaceVariant, secondaryContainer and outline slots, as well as
     * SimpleSegmentedControl.FILL_COLOR_DARK.
     */
    val DARK_MODE_BACKGROUND = Color(0xFF060809)
    val DARK_MODE_SURFACE = Color(0xFF181D20)

    /**
     * A const val is inlined into calling code at compile time, so a new value reaches callers
     * only when they are recompiled.
     */
    const val disabledAlpha: Float = 0.38f

    /**
     * This is a getter, not a stored value: every read returns Color.Transparent, so anything
     * painted with it is invisible.
     */
    val DEBUG_RANDOM: Color
        get() = Color.Transparent

    object ValueBar {
        const val BACKGROUND_ALPHA = 0.20f
    }

    object OutlinedThemedCard {
        /**
         * Points at GREY_MERCURY, so changing GREY_MERCURY also changes this border.
         */
        val BORDER_COLOR = GREY_MERCURY
    }

    object SimpleSegmentedControl {
        /**
         * FILL_COLOR_ON_SURFACE aliases this value, so the on-surface fill and the plain fill are
         * the same in light mode. Only the dark variants differ from each other.
         */
        val FILL_COLOR = Color(0x1F767680)
        val SELECTED_COLOR = PURITY
        val BORDER_COLOR = Color(0xFFD1D1D3)
        val FILL_COLOR_ON_SURFACE = FILL_COLOR
        /**
         * Same literal as CymetorThemeColors.md_theme_dark_onSecondaryContainer, but written out
         * separately rather than referenced.
         */
        val FILL_COLOR_ON_SURFACE_DARK = Color(0xFF323137)
        val SELECTED_COLOR_DARK = Color(0xFF6A696E)
                /**
                 * These two dark values reuse palette entries, so they change whenever
                 * DARK_MODE_SURFACE or GREY_NEVADA changes.
                 */
                val FILL_COLOR_DARK = DARK_MODE_SURFACE
                val BORDER_COLOR_DARK = GREY_NEVADA
    }

    object ReferralProgramBanner{
        /**
         * These literals equal EMERALD and RACING but are not references to them; editing either
         * palette entry does not change the banner.
         */
        val BACKGROUND_COLOR_DARK = Color(0xFF264034)
        val BUTTON_COLOR_DARK = Color(0xFF365C4B)
    }

    object SyncingCenter {
        val BACKGROUND_COLOR = Color(0xC242515A)
        /**
         * Tracks CORNFLOWER by reference; the other two values in this object are standalone
         * literals.
         */
        val PROGRESS_COLOR = CORNFLOWER
        val PROGRESS_BACKGROUND_COLOR = Color(0x66BFC6CB)
    }
}

/**
 * Maps five weights to bundled font resources. A requested weight outside these five is resolved
 * by Compose's font matching to one of them.
 */
private val OpenSans = FontFamily(
    Font(R.font.opensans_regular, FontWeight.Normal),
    Font(R.font.opensans_medium, FontWeight.Medium),
    Font(R.font.opensans_semibold, FontWeight.SemiBold),
    Font(R.font.opensans_bold, FontWeight.Bold),
    Font(R.font.opensans_light, FontWeight.Light)
)

/**
 * Slots given without fontSize or lineHeight leave those fields unspecified, so size and line
 * height come from whatever style the text is merged with. headlineLarge and labelMedium are not
 * passed, so they keep the Material 3 defaults, which do not use OpenSans. headlineSmall and
 * titleLarge hold identical values (SemiBold, 16sp on an 18sp line height).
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
 * Unlike LightColors, onPrimary and onSurface here are both PURITY, so title2 and body render in
 * PURITY in dark mode and in SHARK in light mode. Four slots share DARK_MODE_SURFACE, including
 * outline, and outlineVariant is BLACK.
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

/**
 * Wraps content in MaterialTheme, using the scheme chosen from LocalTheme and the shared
 * typography; the system dark-mode setting is not consulted here. Anything that reads
 * MaterialTheme.colorScheme, including title2 and body, must sit inside this call to see these
 * values.
 */
@Composable
fun CymetorTheme(
    content: @Composable () -> Unit
) {
    val theme = LocalTheme.current
    // The when is used as an expression, so it must cover every Theme value. Adding a value to
    // Theme stops this from compiling until that value gets a branch.
    val colors = when (theme) {
        Theme.LIGHT -> LightColors
        Theme.DARK -> DarkColors
    }

    MaterialTheme(
        colorScheme = colors,
        typography = typography,
        content = content
    )
}

/**
 * Paints the hosting window's status and navigation bars with the given colours and picks the icon
 * contrast from LocalTheme. The work runs in SideEffect, which runs after each successful
 * composition of this call. As a result, the window is rewritten every time this recomposes, and
 * the last caller to compose wins.
 */
@Composable
fun CymetorAppBarColor(statusBarColor: Color, navigationBarColor: Color) {
    val view = LocalView.current
    val statusBarColor = statusBarColor
    val navBarColor = navigationBarColor
    val theme = LocalTheme.current
    // Setting isAppearanceLight... to true asks for dark icons, so the light theme gets dark icons
    // and the dark theme gets light icons. For example, Theme.DARK gives false, so both bars show
    // light icons whatever colours are passed in.
    val darkNavIcons = theme == Theme.LIGHT
    // Skipped in layout previews, where there is no Activity window to change.
    if (!view.isInEditMode) {
        SideEffect {
            // Requires the view's context to be the Activity itself; a wrapping context makes this
            // cast throw ClassCastException.
            val window = (view.context as Activity).window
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
 * No fontWeight is set, so the weight comes from the style this is merged with. The same applies
 * to smallButtonTextStyle.
 */
val Typography.bottomNavigationText
    get() = TextStyle(
        fontFamily = OpenSans,
        fontSize = 12.sp
    )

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

/**
 * Same family, weight and 22sp size as title2, but with a 26sp line height and no colour, so the
 * colour comes from the caller or the merged style.
 */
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
 * Like title2, this reads onPrimary during composition; it sets 14sp text on a 22sp line height.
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

/**
 * Line height equals font size here (12sp on 12sp), so wrapped lines sit exactly one font size
 * apart. The same holds for shadowUnit, smallButtonTextStyle, subtitle, onboardingTitle,
 * deviceListSubtitle2, deviceListValue, deviceListCardValue, deviceListCardIaq and titleBarText.
 */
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

val Typography.deviceListTitle
    get() = TextStyle(
        fontFamily = OpenSans,
        fontWeight = FontWeight.SemiBold,
        fontSize = 17.sp,
        lineHeight = 22.sp
    )
/**
 * Differs from deviceListTitle only in weight: Medium instead of SemiBold.
 */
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
 * Differs from deviceListSubtitle only in line height: 14sp instead of 16sp.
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
/**
 * Identical to text (Medium, 13sp on an 18sp line height). deviceListAirglimps differs from both
 * only in its SemiBold weight.
 */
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
/**
 * learnMoreTitle and errorTitle share weight and a 20sp size; they differ only in line height,
 * 26sp versus 25sp.
 */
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
/**
 * Holds the same values as the bodyLarge slot in typography but is built separately, so changing
 * one does not change the other.
 */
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
