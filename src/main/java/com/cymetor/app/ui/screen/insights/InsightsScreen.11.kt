package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.component.ValueBar
import com.cymetor.app.ui.component.noRippleClickable
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.shared.domain.model.PollenCondition

// One card per pollen condition, with its name, level bar, level name and,
// when pollen data is present, its active sources.
@Composable
fun PollenConditions(
    pollenConditions: List<PollenCondition>,
    setIsPollenSourceVisible: (PollenCondition) -> Unit,
    isNotNullPollenData: Boolean
) {

    Column (
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // A tap opens the sources only when this condition has sources and pollen data is present.
        // Otherwise the card ignores taps, so an empty source view is never requested.
        pollenConditions.forEach { pollenCondition ->
            val modifier = Modifier
                .padding(bottom = Size.DOUBLE_SPACING)
                .noRippleClickable(
                    enabled = pollenCondition.pollenSources.isNotEmpty() && isNotNullPollenData
                ) { setIsPollenSourceVisible(pollenCondition) }
            Card(
                modifier = modifier,
                shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
                border = BorderStroke(
                    width = Size.Card.BORDER_WIDTH,
                    color = MaterialTheme.colorScheme.outline
                ),
                colors = CardDefaults.cardColors(
                    containerColor = MaterialTheme.colorScheme.surface
                ),
            ) {
                // This is worked out once per card but shown in only one of two places, depending
                // on inSeason. Without pollen data it falls back to the short "not available"
                // text.
                val levelName =
                    if (isNotNullPollenData) {
                        asPollenLevelName(pollenCondition.value, pollenCondition.healthRecommendations)
                    } else {
                        R.string.notAvailableShort.asString()
                    }
                Column(
                    modifier = Modifier.padding(Size.DOUBLE_SPACING),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Top,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Center
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // A null name renders as empty text, so the row keeps its layout.
                            ListItemText(
                                text = pollenCondition.name ?: "",
                                modifier = Modifier.padding(end = Size.DOUBLE_SPACING),
                                textColor =
                                if (pollenCondition.inSeason) {
                                    MaterialTheme.colorScheme.onPrimary
                                } else CymetorColors.OSLO_GREY,
                            )
                            if (!pollenCondition.inSeason) {
                                ListItemSecondaryText(
                                    levelName,
                                    modifier = Modifier
                                        .padding(top = Size.HALF_SPACING),
                                    textColor = CymetorColors.SILVER
                                )
                            }
                        }
                        // The weighted spacer takes all free width, which pushes the bar to the
                        // far end of the row.
                        Spacer(modifier = Modifier.weight(1f))
                        // The bar length comes from level, while its colours come from value. It
                        // is drawn even without pollen data.
                        ValueBar(
                            value = pollenCondition.level,
                            thresholdMarkColor =
                                pollenCondition.value.asPollenLevelThresholdMarkColor(
                                    LocalTheme.current
                                ),
                            valueColor = pollenCondition.value.asPollenLevelColor(),
                            backgroundColor =
                                pollenCondition.value.asPollenLevelBackgroundColor(
                                    LocalTheme.current
                                ),
                            withBorder = true
                        )
                    }
                    if (pollenCondition.inSeason) {
                        ListItemSecondaryText(
                            levelName,
                            modifier = Modifier
                                .padding(top = Size.SPACING, bottom = Size.HALF_SPACING),
                            textColor = MaterialTheme.colorScheme.onSecondary
                        )
                    }
                    // Sources are listed only when pollen data is present, matching the click rule
                    // above.
                    if (isNotNullPollenData) {
                        ActivePollenSources(
                            pollenSources = pollenCondition.pollenSources
                        )
                    }
                }
            }
        }
    }
}
