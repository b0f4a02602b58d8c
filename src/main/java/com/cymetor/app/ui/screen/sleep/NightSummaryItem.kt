/*
 * Draws one night-summary card for the sleep screen, along with a preview of it. The card's
 * content stacks a header row of sensor icon and title above the description text. The icon is
 * chosen from the summary's sensor type. The caller sets the card's width in dp, and the card's
 * height fills the available space.
 */
package com.cymetor.app.ui.screen.sleep

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.NightSummary
import com.cymetor.shared.domain.model.SensorType

@Composable
fun NightSummaryItem(
    nightSummary: NightSummary,
    width: Double,
    modifier: Modifier = Modifier
) {
    // Padding comes before width in the chain, so the spacing sits outside the card and the card
    // itself is drawn width dp wide. The whole item therefore takes up width plus twice
    // Size.SPACING horizontally.
    Card(
        modifier = modifier
            .padding(horizontal = Size.SPACING)
            .width(width.dp)
            .fillMaxHeight(),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(MaterialTheme.colorScheme.onSecondaryContainer),
        border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.outline)
    ) {
        // The row's bottom padding is only Size.SPACING, and the description below has no top
        // padding. As a result, the title and description sit closer to each other than to the
        // card's edges, which use Size.DOUBLE_SPACING.
        Row(
            modifier = Modifier.padding(
                start = Size.DOUBLE_SPACING,
                top = Size.DOUBLE_SPACING,
                end = Size.DOUBLE_SPACING,
                bottom = Size.SPACING
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only TEMP, HUMIDITY and CO2 have their own icons. Any other sensor type falls back
            // to the attention icon.
            val nightSummaryIcon = when (nightSummary.sensorType) {
                SensorType.TEMP -> R.drawable.ic_temperature
                SensorType.HUMIDITY -> R.drawable.ic_humidity
                SensorType.CO2 -> R.drawable.ic_co2
                else -> R.drawable.ic_attention
            }
            // The icon has no content description, so accessibility services get the meaning from
            // the title text beside it.
            Image(
                imageVector = ImageVector.vectorResource(nightSummaryIcon),
                contentDescription = null,
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.onPrimary)
            )
            Text(
                text = nightSummary.title,
                modifier = Modifier.padding(start = Size.SPACING, end = Size.SPACING),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge
            )
        }
        Text(
            text = nightSummary.description,
            modifier = Modifier.padding(
                start = Size.DOUBLE_SPACING,
                end = Size.DOUBLE_SPACING,
                bottom = Size.DOUBLE_SPACING
            ),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
    }
}

@Preview
@Composable
fun NightSummaryItemPreview() {
    // Wrapped in CymetorTheme so the MaterialTheme colors and typography the card reads come from
    // the app theme instead of the library defaults.
    CymetorTheme {
        NightSummaryItem(
            nightSummary = NightSummary(
                title = "Excellent air quality",
                description = "Average CO2 being measured is 35ppm, this is better than the best 10% of all users",
                sensorType = SensorType.CO2
            ),
            width = 343.0,
            modifier = Modifier
        )
    }
}
