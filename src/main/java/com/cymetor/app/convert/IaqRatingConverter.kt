/*
 * Maps an IAQ rating to the colours and label that show it. The composable functions read
 * theme-aware tokens from ColorSystem, or LocalTheme for UNKNOWN. The bar functions are not
 * composable: they take the theme as an argument, or ignore it, and return fixed CymetorColors
 * entries. In every colour mapping, an unrated value falls back to the same neutral grey pairs for
 * light and dark.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.domain.model.IaqRating

@Composable
fun IaqRating.asIndicatorTextColor() = when (this) {
    IaqRating.GOOD -> ColorSystem.text.traffic.goodOnBackground
    IaqRating.POOR -> ColorSystem.text.traffic.poorOnBackground
    IaqRating.FAIR -> ColorSystem.text.traffic.fairOnBackground
    // UNKNOWN has no traffic token here, so the current theme picks the grey, matching the
    // fallback text colour in asBarTextColor.
    IaqRating.UNKNOWN -> when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.GREY_NEVADA
        Theme.DARK -> CymetorColors.GAINSBORO
    }
}

@Composable
fun IaqRating.asIndicatorBackgroundColor() = when (this) {
    IaqRating.GOOD -> ColorSystem.background.traffic.good
    IaqRating.POOR -> ColorSystem.background.traffic.poor
    IaqRating.FAIR -> ColorSystem.background.traffic.fair
    // These greys match the fallback in asBarBackgroundColor, so an unknown indicator and an
    // unrated bar share one background.
    IaqRating.UNKNOWN -> when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.CONCRETE
        Theme.DARK -> CymetorColors.STRONGHOLD
    }
}

// A missing rating gets the same neutral colour as UNKNOWN
fun IaqRating?.asBarTextColor(theme: Theme) = when (theme) {
    Theme.LIGHT -> {
        when (this) {
            IaqRating.GOOD -> CymetorColors.AMAZON
            IaqRating.POOR -> CymetorColors.CHERRY
            IaqRating.FAIR -> CymetorColors.COPPER
            else -> CymetorColors.GREY_NEVADA
        }
    }
    Theme.DARK -> {
        when (this) {
            IaqRating.GOOD -> CymetorColors.PADUA
            IaqRating.POOR -> CymetorColors.MELON
            IaqRating.FAIR -> CymetorColors.NAPLES
            else -> CymetorColors.GAINSBORO
        }
    }
}

/**
 * The level colour is the same in both themes, and a null or UNKNOWN rating gives GREY_NEVADA.
 */
fun IaqRating?.asBarLevelColor() = when (this) {
    IaqRating.GOOD -> CymetorColors.BIOSPHERE
    IaqRating.POOR -> CymetorColors.PERSIAN_RED
    IaqRating.FAIR -> CymetorColors.SUNLIGHT
    else -> CymetorColors.GREY_NEVADA
}

/**
 * The else branches cover both UNKNOWN and a null receiver.
 */
fun IaqRating?.asBarBackgroundColor(theme: Theme) = when (theme) {
    Theme.LIGHT -> {
        when (this) {
            IaqRating.GOOD -> CymetorColors.HONEYDEW
            IaqRating.POOR -> CymetorColors.SALMON
            IaqRating.FAIR -> CymetorColors.HONEY
            else -> CymetorColors.CONCRETE
        }
    }
    Theme.DARK -> {
        when (this) {
            IaqRating.GOOD -> CymetorColors.RACING
            IaqRating.POOR -> CymetorColors.BARN
            IaqRating.FAIR -> CymetorColors.SEPIA
            else -> CymetorColors.STRONGHOLD
        }
    }
}

@Composable
fun IaqRating.asTextColor() = when (this) {
    IaqRating.GOOD -> ColorSystem.text.traffic.good
    IaqRating.POOR -> ColorSystem.text.traffic.poor
    IaqRating.FAIR -> ColorSystem.text.traffic.fair
    // Unlike the indicator functions, UNKNOWN here uses a ColorSystem token instead of a theme
    // switch.
    IaqRating.UNKNOWN -> ColorSystem.text.traffic.unavailable
}

@Composable
fun IaqRating.asLabel() = when (this) {
    IaqRating.GOOD -> R.string.iaqRatingGood
    IaqRating.POOR -> R.string.iaqRatingPoor
    IaqRating.FAIR -> R.string.iaqRatingFair
    IaqRating.UNKNOWN -> R.string.iaqRatingUnknown
}.asString()
