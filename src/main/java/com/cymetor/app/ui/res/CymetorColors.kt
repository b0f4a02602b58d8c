package com.cymetor.app.ui.res

import androidx.compose.ui.graphics.Color

/**
 * Values are packed ARGB, 0xAARRGGBB. Every top-level entry here uses alpha 0xFF, so all are fully
 * opaque.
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
     * BACKGROUND and CONCRETE hold the same value as separate literals, so editing one leaves the
     * other unchanged.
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

    val DARK_MODE_BACKGROUND = Color(0xFF060809)
    val DARK_MODE_SURFACE = Color(0xFF181D20)

    /**
     * This is an alpha fraction in 0..1, not a 0..255 channel.
     */
    const val disabledAlpha: Float = 0.38f

    /**
     * The getter runs on each read and always returns Color.Transparent.
     */
    val DEBUG_RANDOM: Color
        get() = Color.Transparent

    object ValueBar {
        const val BACKGROUND_ALPHA = 0.20f
    }

    object OutlinedThemedCard {
        val BORDER_COLOR = GREY_MERCURY
    }

    object SimpleSegmentedControl {
        /**
         * Alpha 0x1F is 31/255, about 12% opacity over RGB 767680.
         */
        val FILL_COLOR = Color(0x1F767680)
        val SELECTED_COLOR = PURITY
        val BORDER_COLOR = Color(0xFFD1D1D3)
        /**
         * This copies FILL_COLOR's value when the object initializes, so it is not a live link.
         */
        val FILL_COLOR_ON_SURFACE = FILL_COLOR
        val FILL_COLOR_ON_SURFACE_DARK = Color(0xFF323137)
        val SELECTED_COLOR_DARK = Color(0xFF6A696E)
                val FILL_COLOR_DARK = DARK_MODE_SURFACE
                val BORDER_COLOR_DARK = GREY_NEVADA
    }

    object ReferralProgramBanner{
        /**
         * These match EMERALD and RACING but are written as literals, so retuning those does not
         * reach the banner.
         */
        val BACKGROUND_COLOR_DARK = Color(0xFF264034)
        val BUTTON_COLOR_DARK = Color(0xFF365C4B)
    }

    object SyncingCenter {
        /**
         * This is STRONGHOLD's RGB at alpha 0xC2, 194/255, about 76%.
         */
        val BACKGROUND_COLOR = Color(0xC242515A)
        val PROGRESS_COLOR = CORNFLOWER
        /**
         * This is SILVER's RGB at alpha 0x66, 102/255, which is 40%.
         */
        val PROGRESS_BACKGROUND_COLOR = Color(0x66BFC6CB)
    }
}
