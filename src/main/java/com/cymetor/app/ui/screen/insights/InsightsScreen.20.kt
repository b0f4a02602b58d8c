package com.cymetor.app.ui.screen.insights

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.ui.screen.insights.RadonInsights

// Helpers that pick pollen level colours and names, the radon sync check,
// and the long-term average count.

@Composable
private fun getButtonText(
    showContactSupport: Boolean,
    rating: ThresholdRangeRating?
): String = when {
    // Contact support wins over the rating. Otherwise a null rating shows the unsynced text.
    showContactSupport -> asString(R.string.troubleShootingContactCustomerSupportButtonTitle)
    rating == null -> asString(R.string.radonCardUnSyncedButtonText)
    else -> asString(R.string.seeMore)
}

// A device that has never reported is treated as unsynced.
private fun RadonInsights.isUnSynced() = (daysSinceUpdated ?: 1) > 0

/**
 * Levels 1 and 2 share a colour. Level 4, higher levels and negative levels all take the else
 * colour.
 */
fun Int.asPollenLevelColor(): Color = when (this) {
    0 -> CymetorColors.GREY_NEVADA
    1 -> CymetorColors.BIOSPHERE
    2 -> CymetorColors.BIOSPHERE
    3 -> CymetorColors.SUNLIGHT
    else -> CymetorColors.PERSIAN_RED
}

/**
 * Same level grouping as the foreground colour, picked separately for each theme.
 */
fun Int.asPollenLevelBackgroundColor(theme: Theme): Color {
    return when (theme) {
        Theme.LIGHT -> when (this) {
            0 -> CymetorColors.CONCRETE
            1 -> CymetorColors.HONEYDEW
            2 -> CymetorColors.HONEYDEW
            3 -> CymetorColors.HONEY
            else -> CymetorColors.PERSIAN_RED
        }
        Theme.DARK -> when (this) {
            0 -> CymetorColors.STRONGHOLD
            1 -> CymetorColors.RACING
            2 -> CymetorColors.RACING
            3 -> CymetorColors.SEPIA
            else -> CymetorColors.BARN
        }
    }
}

fun Int.asPollenLevelThresholdMarkColor(theme: Theme): Color {
    return when (theme) {
        Theme.LIGHT -> when (this) {
            0 -> CymetorColors.GREY_NEVADA
            1 -> CymetorColors.AMAZON
            2 -> CymetorColors.AMAZON
            3 -> CymetorColors.COPPER
            else -> CymetorColors.CHERRY
        }
        Theme.DARK -> when (this) {
            0 -> CymetorColors.SHARK
            1 -> CymetorColors.EMERALD
            2 -> CymetorColors.EMERALD
            3 -> CymetorColors.PINEAPPLE
            else -> CymetorColors.EARTHBOUND
        }
    }
}

@Composable
fun Int?.asPollenLevelName(allergens: List<String> = emptyList()): String {
    val level = asString(
        when (this) {
            // A null level reads as off season, the same as 0; anything above 4 also falls to very
            // high.
            null, 0 -> R.string.pollenItemOffSeason
            1 -> R.string.pollenItemVeryLow
            2 -> R.string.pollenItemLow
            3 -> R.string.pollenItemModerate
            4 -> R.string.pollenItemVeryHigh
            else -> R.string.pollenItemVeryHigh
        }
    )

    // Only the first allergen is shown, as "level: allergen".
    return if (allergens.isNotEmpty()) {
        "$level: ${allergens.first()}"
    } else {
        level
    }
}

/**
 * Days between creation and the last update; a null update age counts as 0, so the full age is
 * used. Created 30 days ago and updated 2 days ago gives 28.
 */
val RadonInsights.longTermAverageDaysCount: Int
    get() = daysSinceCreated - (daysSinceUpdated ?: 0)
