/*
 * Gives the color sets for the active theme. Both background and text read LocalTheme.current
 * inside a composable getter and build a BackgroundColors or TextColors from fixed ColorPalette
 * entries for LIGHT or DARK. Because the value comes from a composition local, callers must read
 * it during composition, and a theme change reaches them on recomposition. The two getters share
 * no state and may be read in any order. Each read builds a new data object, so the same theme
 * gives equal but separate instances.
 */
package com.cymetor.app.ui.res

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

object ColorSystem {
    val background: BackgroundColors
        /**
         * The when has one branch per theme and no else, so a new Theme value needs its own branch
         * here and in text.
         */
        @Composable
        get() = when (LocalTheme.current) {
            Theme.LIGHT -> BackgroundColors(
                level0 = ColorPalette.NEUTRALS_200_CONCRETE,
                level1 = ColorPalette.NEUTRALS_PURITY,
                level2 = ColorPalette.NEUTRALS_100_SEASHELL,
                info = ColorPalette.BLUES_100_ALICE_BLUE,
                danger = ColorPalette.REDS_100_CHABLIS,
                traffic = TrafficBackgroundColors(
                    good = ColorPalette.GREENS_200_HONEYDEW,
                    fair = ColorPalette.YELLOWS_200_HONEY,
                    poor = ColorPalette.REDS_200_SALMON
                )
            )
            // The dark set swaps ends with the light set: level0 here (charcoal mist) is the light
            // primary text, and each traffic background, for example good AMAZON, is the light
            // theme's matching onBackground text color.
            Theme.DARK -> BackgroundColors(
                level0 = ColorPalette.NEUTRALS_1200_CHARCOAL_MIST,
                level1 = ColorPalette.NEUTRALS_1100_ORCA,
                level2 = ColorPalette.NEUTRALS_1000_SHARK,
                info = ColorPalette.BLUES_1100_DARK_INDIGO,
                danger = ColorPalette.REDS_1100_DARK_EARTHBOUND,
                traffic = TrafficBackgroundColors(
                    good = ColorPalette.GREENS_800_AMAZON,
                    fair = ColorPalette.YELLOWS_800_COPPER,
                    poor = ColorPalette.REDS_800_CHERRY
                )
            )
        }

    /**
     * Each goodOnBackground, fairOnBackground and poorOnBackground is the other theme's traffic
     * background. LIGHT goodOnBackground AMAZON equals DARK background good, and DARK
     * goodOnBackground HONEYDEW equals LIGHT background good.
     */
    val text: TextColors
        @Composable
        get() = when (LocalTheme.current) {
            // In both themes, action equals info and danger equals traffic.poor, so
            // change them together to keep them equal.
            Theme.LIGHT -> TextColors(
                primary = ColorPalette.NEUTRALS_1200_CHARCOAL_MIST,
                secondary = ColorPalette.NEUTRALS_900_STRONGHOLD,
                action = ColorPalette.BLUES_800_CELADON,
                tertiary = ColorPalette.NEUTRALS_800_GREY_NEVADA,
                info = ColorPalette.BLUES_800_CELADON,
                danger = ColorPalette.REDS_600_AUBURN,
                traffic = TrafficTextColors(
                    good = ColorPalette.GREENS_700_OCEAN_GREEN,
                    fair = ColorPalette.YELLOWS_600_HOT_BUTTER,
                    poor = ColorPalette.REDS_600_AUBURN,
                    goodOnBackground = ColorPalette.GREENS_800_AMAZON,
                    fairOnBackground = ColorPalette.YELLOWS_800_COPPER,
                    poorOnBackground = ColorPalette.REDS_800_CHERRY,
                    unavailable = ColorPalette.NEUTRALS_600_CONGRUENCE
                )
            )
            // unavailable is the same color in both themes.
            Theme.DARK -> TextColors(
                primary = ColorPalette.NEUTRALS_200_CONCRETE,
                secondary = ColorPalette.NEUTRALS_300_GAINSBORO,
                action = ColorPalette.BLUES_400_CORNFLOWER,
                tertiary = ColorPalette.NEUTRALS_600_CONGRUENCE,
                info = ColorPalette.BLUES_400_CORNFLOWER,
                danger = ColorPalette.REDS_400_CORAL,
                traffic = TrafficTextColors(
                    good = ColorPalette.GREENS_400_VISTA,
                    fair = ColorPalette.YELLOWS_300_NAPLES,
                    poor = ColorPalette.REDS_400_CORAL,
                    goodOnBackground = ColorPalette.GREENS_200_HONEYDEW,
                    fairOnBackground = ColorPalette.YELLOWS_200_HONEY,
                    poorOnBackground = ColorPalette.REDS_200_SALMON,
                    unavailable = ColorPalette.NEUTRALS_600_CONGRUENCE
                )
            )
        }
}
