package com.cymetor.app.ui.screen.insights

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.pluralStringResource
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.ui.screen.insights.RadonInsights

/**
 * Returns the name's text color first and its background second. With a details button the card
 * stays neutral whatever the rating, and a null rating also gets neutral colors.
 */
@Composable
private fun getDeviceNameTextAndBackground(hasDetailsButton: Boolean, rating: ThresholdRangeRating?): Pair<Color, Color> =
    when (LocalTheme.current) {
        Theme.LIGHT -> {
            when {
                hasDetailsButton -> CymetorColors.GREY_NEVADA to CymetorColors.SEASHELL
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.AMAZON to CymetorColors.OTTOMAN
                        ThresholdRangeRating.FAIR -> CymetorColors.COPPER to CymetorColors.SCOTCH_MIST
                        ThresholdRangeRating.POOR -> CymetorColors.CHERRY to CymetorColors.CHABLIS
                        null -> CymetorColors.GREY_NEVADA to CymetorColors.SEASHELL
                    }
                }
            }
        }
        Theme.DARK -> {
            when {
                hasDetailsButton -> CymetorColors.GREY_NEVADA to CymetorColors.PURITY
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.HONEYDEW to CymetorColors.EMERALD
                        ThresholdRangeRating.FAIR -> CymetorColors.HONEY to CymetorColors.PINEAPPLE
                        ThresholdRangeRating.POOR -> CymetorColors.SALMON to CymetorColors.EARTHBOUND
                        // In the dark theme the null-rating text changes to PURITY, while the
                        // details-button case keeps GREY_NEVADA.
                        null -> CymetorColors.PURITY to CymetorColors.SHARK
                    }
                }
            }
        }
    }

/**
 * Anomaly is checked before the unsynced state, so an anomalous card never shows the unsynced
 * title. A null title becomes an empty string.
 */
@Composable
private fun getDiagnosisTitle(insights: RadonInsights) =
    when {
        insights.anomaly -> asString(resource = R.string.radonCardAnomalyTitle)
        insights.isUnSynced() -> asString(resource = R.string.radonCardUnSyncedTitle)
        else -> insights.title.orEmpty()
    }

@Composable
private fun getDiagnosisTitleColor(hasDetailsButton: Boolean, rating: ThresholdRangeRating?) =
    when (LocalTheme.current) {
        Theme.LIGHT -> {
            when {
                hasDetailsButton -> CymetorColors.SHARK
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.EMERALD
                        ThresholdRangeRating.FAIR -> CymetorColors.PINEAPPLE
                        ThresholdRangeRating.POOR -> CymetorColors.EARTHBOUND
                        null -> CymetorColors.SHARK
                    }
                }
            }
        }
        Theme.DARK -> {
            when {
                hasDetailsButton -> CymetorColors.PURITY
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.OTTOMAN
                        ThresholdRangeRating.FAIR -> CymetorColors.SCOTCH_MIST
                        ThresholdRangeRating.POOR -> CymetorColors.CHABLIS
                        null -> CymetorColors.PURITY
                    }
                }
            }
        }
    }

/**
 * Anomaly wins over content. Without content the text is empty.
 */
@Composable
private fun getDiagnosisText(insights: RadonInsights) =
    when {
        insights.anomaly -> asString(resource = R.string.radonCardAnomalyText)
        insights.hasContent -> {
            // Zero or fewer days since the update counts as updated today. The null check just
            // before guarantees the cast succeeds.
            if (insights.daysSinceUpdated != null && (insights.daysSinceUpdated as Int) <= 0) {
                insights.diagnostics.orEmpty()
            } else {
                // Data not updated today: show the days since the last update, or since creation.
                val count = insights.daysSinceUpdated ?: insights.daysSinceCreated
                pluralStringResource(R.plurals.radonCardUnSyncedText, count, count)
            }
        }
        else -> ""
    }

@Composable
private fun getDiagnosisTextColor(hasDetailsButton: Boolean, rating: ThresholdRangeRating?) =
    when (LocalTheme.current) {
        Theme.LIGHT -> {
            when {
                hasDetailsButton -> CymetorColors.SHARK
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.AMAZON
                        ThresholdRangeRating.FAIR -> CymetorColors.COPPER
                        ThresholdRangeRating.POOR -> CymetorColors.CHERRY
                        // The light theme's null-rating text uses GREY_NEVADA here, while the
                        // title uses SHARK.
                        null -> CymetorColors.GREY_NEVADA
                    }
                }
            }
        }
        Theme.DARK -> {
            when {
                hasDetailsButton -> CymetorColors.PURITY
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.HONEYDEW
                        ThresholdRangeRating.FAIR -> CymetorColors.HONEY
                        ThresholdRangeRating.POOR -> CymetorColors.SALMON
                        null -> CymetorColors.PURITY
                    }
                }
            }
        }
    }

/**
 * For each rating the button background matches the device-name background in the same theme.
 * Change them together to keep a card consistent.
 */
@Composable
private fun getButtonBackground(hasDetailsButton: Boolean, rating: ThresholdRangeRating?) =
    when (LocalTheme.current) {
        Theme.LIGHT -> {
            when {
                // SUNLIGHT is used in both themes whenever a details button is shown.
                hasDetailsButton -> CymetorColors.SUNLIGHT
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.OTTOMAN
                        ThresholdRangeRating.FAIR -> CymetorColors.SCOTCH_MIST
                        ThresholdRangeRating.POOR -> CymetorColors.CHABLIS
                        null -> CymetorColors.SEASHELL
                    }
                }
            }
        }
        Theme.DARK -> {
            when {
                hasDetailsButton -> CymetorColors.SUNLIGHT
                else -> {
                    when (rating) {
                        ThresholdRangeRating.GOOD -> CymetorColors.EMERALD
                        ThresholdRangeRating.FAIR -> CymetorColors.PINEAPPLE
                        ThresholdRangeRating.POOR -> CymetorColors.EARTHBOUND
                        null -> CymetorColors.SHARK
                    }
                }
            }
        }
    }
