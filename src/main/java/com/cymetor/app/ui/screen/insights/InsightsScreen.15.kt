package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme

// Card that tells the user that no current location is available, with a retry button.
@Composable
private fun EmptyCurrentLocation(
    onRetryAccessLocation: () -> Unit
) {
    Card(
        modifier = Modifier.padding(vertical = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        ),
        border = BorderStroke(
            width = Size.Card.BORDER_WIDTH,
            color = MaterialTheme.colorScheme.outline
        )
    ) {
        // The theme is read here, inside the card content, so the colours follow the current
        // LocalTheme value.
        val theme = LocalTheme.current
        val titleColor: Color
        val textColor: Color
        // Both colours are vals assigned only inside this when, so every Theme value needs a
        // branch that sets both. Otherwise the reads below fail Kotlin's definite-assignment
        // check.
        when (theme) {
            Theme.LIGHT -> {
                titleColor = CymetorColors.SHARK
                textColor = CymetorColors.STRONGHOLD
            }

            // In dark mode the title and body use the same colour.
            Theme.DARK -> {
                titleColor = CymetorColors.PURITY
                textColor = CymetorColors.PURITY
            }
        }

        Column(
            modifier = Modifier.padding(Size.DOUBLE_SPACING),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header gets null for its first two arguments and shares the card's title and
                // text colours.
                PollenForecastInfo(null, null, titleColor, textColor)

                Box(
                    modifier = Modifier.padding(Size.DOUBLE_SPACING),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        imageVector = ImageVector.vectorResource(id = R.drawable.ic_location_unavailable),
                        contentDescription = "Location unavailable"
                    )
                }

                Text(
                    text = asString(resource = R.string.pollenEmptyCurrentLocationTitle),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = titleColor,
                    style = MaterialTheme.typography.headlineSmall
                )

                ListItemSecondaryText(
                    text = asString(resource = R.string.pollenEmptyCurrentLocationTip),
                    color = textColor,
                    alignment = TextAlign.Center
                )

                // This keeps the button one double spacing below the tip text.
                Spacer(Modifier.height(Size.DOUBLE_SPACING))

                // The button colours are fixed rather than taken from the theme, so the button
                // looks the same in light and dark mode.
                SimpleRoundedButton(
                    text = asString(resource = R.string.pollenEmptyCurrentLocationRetryButton),
                    backgroundColor = CymetorColors.SUNLIGHT,
                    textColor = CymetorColors.BLACK,
                    onClick = onRetryAccessLocation
                )
            }
        }
    }
}
