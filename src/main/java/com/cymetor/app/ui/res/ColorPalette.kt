/*
 * Holds the app's fixed set of Compose colors as read-only values on a single object, grouped into
 * blue, green, neutral, red and yellow ramps. Nothing here computes or changes state; UI code
 * reads these values directly by name.
 */
package com.cymetor.app.ui.res

import androidx.compose.ui.graphics.Color

/**
 * Being a Kotlin object, each Color here is created once, on first access to ColorPalette, and the
 * same values are shared by every caller.
 */
object ColorPalette {
    /**
     * Color reads each Long as 0xAARRGGBB, so the leading FF makes every entry in this palette
     * fully opaque. Within a family, shades get darker as the step number rises, from 100 near
     * white to 1100 near black.
     */
    val BLUES_100_ALICE_BLUE = Color(0xFFF3F9FC)
    val BLUES_200_POWDER = Color(0xFFE3F1FB)
    val BLUES_300_MINT = Color(0xFFC3E3F2)
    val BLUES_400_CORNFLOWER = Color(0xFF97D0E8)
    val BLUES_500_ATMOSPHERE = Color(0xFF4AACD7)
    val BLUES_600_BREEZE = Color(0xFF289FCC)
    val BLUES_700_SHAKESPEARE = Color(0xFF1088BC)
    val BLUES_800_CELADON = Color(0xFF10688E)
    val BLUES_900_MING = Color(0xFF265569)
    val BLUES_1000_INDIGO = Color(0xFF1B3D4B)
    val BLUES_1100_DARK_INDIGO = Color(0xFF0E2630)

    /**
     * Greens, reds and yellows use the same 100 to 1100 step numbering as blues.
     */
    val GREENS_100_OTTOMAN = Color(0xFFF4FCF4)
    val GREENS_200_HONEYDEW = Color(0xFFDCF4E6)
    val GREENS_300_PADUA = Color(0xFFC3ECD5)
    val GREENS_400_VISTA = Color(0xFF87D9AC)
    val GREENS_500_BIOSPHERE = Color(0xFF4BC682)
    val GREENS_600_SILVER_TREE = Color(0xFF44B074)
    val GREENS_700_OCEAN_GREEN = Color(0xFF45A072)
    val GREENS_800_AMAZON = Color(0xFF3A7B5D)
    val GREENS_900_RACING = Color(0xFF365C4B)
    val GREENS_1000_EMERALD = Color(0xFF264034)
    val GREENS_1100_DARK_EMERALD = Color(0xFF10241B)

    /**
     * Pure black and white sit outside the numbered steps.
     */
    val NEUTRALS_BLACK = Color(0xFF000000)
    val NEUTRALS_PURITY = Color(0xFFFFFFFF)
    /**
     * Neutrals run one step further than the other families, ending at 1200.
     */
    val NEUTRALS_100_SEASHELL = Color(0xFFF7F7F8)
    val NEUTRALS_200_CONCRETE = Color(0xFFF1F2F3)
    val NEUTRALS_300_GAINSBORO = Color(0xFFE7E8E9)
    val NEUTRALS_400_GREY_MERCURY = Color(0xFFDFE3E5)
    val NEUTRALS_500_SILVER = Color(0xFFBFC6CB)
    val NEUTRALS_600_CONGRUENCE = Color(0xFF9FAAB1)
    val NEUTRALS_700_OSLO_GREY = Color(0xFF808C94)
    val NEUTRALS_800_GREY_NEVADA = Color(0xFF5E6B73)
    val NEUTRALS_900_STRONGHOLD = Color(0xFF42515A)
    val NEUTRALS_1000_SHARK = Color(0xFF21282D)
    val NEUTRALS_1100_ORCA = Color(0xFF181D20)
    val NEUTRALS_1200_CHARCOAL_MIST = Color(0xFF060809)

    val REDS_100_CHABLIS = Color(0xFFFFF6F7)
    val REDS_200_SALMON = Color(0xFFFFD8D8)
    val REDS_300_MELON = Color(0xFFFAABAB)
    val REDS_400_CORAL = Color(0xFFE98181)
    val REDS_500_PERSIAN_RED = Color(0xFFDE4A4A)
    val REDS_600_AUBURN = Color(0xFFBF3C3C)
    val REDS_700_BURGUNDY = Color(0xFF9F3A3A)
    val REDS_800_CHERRY = Color(0xFF813535)
    val REDS_900_BARN = Color(0xFF653632)
    val REDS_1000_EARTHBOUND = Color(0xFF442422)
    val REDS_1100_DARK_EARTHBOUND = Color(0xFF221718)

    val YELLOWS_100_SCOTCH_MIST = Color(0xFFFFFADC)
    val YELLOWS_200_HONEY = Color(0xFFFFECB2)
    val YELLOWS_300_NAPLES = Color(0xFFFFDE70)
    val YELLOWS_400_GLOW = Color(0xFFFFD138)
    val YELLOWS_500_SUNLIGHT = Color(0xFFFFC000)
    val YELLOWS_600_HOT_BUTTER = Color(0xFFDF9501)
    val YELLOWS_700_CARAMEL = Color(0xFFC68006)
    val YELLOWS_800_COPPER = Color(0xFF976007)
    val YELLOWS_900_SEPIA = Color(0xFF774B09)
    val YELLOWS_1000_PINEAPPLE = Color(0xFF4C3006)
    val YELLOWS_1100_DARK_PINEAPPLE = Color(0xFF342104)
}
