/*
 * Shows a pollen condition as a closable screen: a title bar with the condition's name and a close
 * action, above a bordered card with one row per pollen source. PollenDetailsScreen builds the
 * frame, PollenDetailsCardContent walks the sources in order, and DustItem draws each row with the
 * source name, a level caption and a bar scaled from the source value. The caption comes from
 * getPollenLevel, which appends the level name to the ratio prefix built by getDustLevel.
 */
package com.cymetor.app.ui.screen.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.ValueBar
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.insights.asPollenLevelBackgroundColor
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.domain.model.PollenSource
import com.cymetor.shared.ui.screen.dashboard.asPollenLevelName

@Composable
fun PollenDetailsScreen(
    closeBottomSheet: () -> Unit,
    modifier: Modifier = Modifier,
    pollenCondition: PollenCondition
) {
    Scaffold(
        modifier = modifier,
        topBar = {
            TitleAppBar(
                title = asString(resId = R.string.pollenDetailsTitle, pollenCondition.name ?: ""),
                action = TitleAppBarAction.IconAction(
                    iconResId = R.drawable.ic_close,
                    iconDescription = asString(resId = R.string.closeButtonTitle),
                    onClick = closeBottomSheet
                )
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weight lets this column take the outer column's remaining height below the app
            // bar.
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = Size.DOUBLE_SPACING),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Card(
                    modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
                    shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
                    colors = CardDefaults.cardColors(MaterialTheme.colorScheme.onSecondaryContainer),
                    border = BorderStroke(
                        width = Size.Card.BORDER_WIDTH,
                        color = MaterialTheme.colorScheme.outline
                    )
                ) { PollenDetailsCardContent(pollenCondition) }
            }
        }
    }
}

@Composable
private fun PollenDetailsCardContent(pollenCondition: PollenCondition) {
    // One row per pollen source; every row but the first gets a divider above it.
    pollenCondition.pollenSources.forEachIndexed { index, source ->
        DustItem(source, showDivider = index > 0)
    }
}

@Composable
internal fun DustItem(
    source: PollenSource,
    showDivider: Boolean
) {
    // The divider sits outside the Row, so it is not inset by the row's horizontal padding.
    if (showDivider) Divider()
    Row(
        modifier = Modifier.padding(
            start = Size.DOUBLE_SPACING,
            top = Size.SPACING,
            end = Size.DOUBLE_SPACING,
            bottom = Size.SPACING
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text column gets 58% of the row width and the bar area gets the other 42%.
        Column(
            modifier = Modifier.weight(0.58f).padding(end = Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Long names are cut off at the edge on a single line, with no ellipsis.
            Text(
                text = source.name ?: "",
                color = MaterialTheme.colorScheme.onPrimary,
                overflow = TextOverflow.Clip,
                maxLines = 1,
                style = MaterialTheme.typography.headlineSmall
            )
            ListItemSecondaryText(text = asString(R.string.pollenLevel, getPollenLevel(source)))
        }

        Row(
            modifier = Modifier.weight(0.42f),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.padding(end = Size.SPACING),
                contentAlignment = Alignment.TopStart
            ) {
                // When the source has no value, no bar is drawn and the Box stays empty, though
                // the caption still shows.
                source.value?.let {
                    // The value is divided by 5 to get the bar's fill fraction, so a value of 3
                    // fills 0.6 of the bar.
                    ValueBar(
                        value = it / 5f,
                        valueColor = it.asPollenLevelColor(),
                        backgroundColor = it.asPollenLevelBackgroundColor(LocalTheme.current)
                    )
                }
            }
        }
    }
}

@Composable
private fun getPollenLevel(source: PollenSource): String {
    // Joins the prefix with the level name. A value of 0 gives a single space followed by the
    // level name, and a null value gives just " ", since the name part falls back to an empty
    // string.
    return getDustLevel(source) + source.value?.asPollenLevelName().orEmpty()
}

/**
 * The ratio text appears only for values above zero; zero, negative or null values give an empty
 * prefix. A space is always appended to separate the prefix from the level name.
 */
@Composable
private fun getDustLevel(source: PollenSource) =
    (source.value?.let { if (it > 0) asString(R.string.pollenLevelRatio, it) else "" } ?: "") + " "
