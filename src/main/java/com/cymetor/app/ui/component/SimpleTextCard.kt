/*
 * Renders one block of body text inside a rounded, elevated card using the theme surface color,
 * and shows a placeholder in another color when no text is supplied. Sizes default to shared card
 * dimensions and can be overridden per call.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size

@Composable
fun SimpleTextCard(
    modifier: Modifier = Modifier,
    placeholder: String? = null,
    text: String? = null,
    cornerRadius: Dp = Size.Card.CORNER_RADIUS,
    elevation: Dp = Size.Card.ELEVATION,
    outerPadding: Dp = Size.Card.OUTER_PADDING,
) {
    // Padding is chained onto the caller's modifier before Card draws, so it spaces the card from
    // its neighbours rather than insetting the text.
    Card(
        modifier = modifier.padding(outerPadding),
        shape = RoundedCornerShape(cornerRadius),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
    ) {
        // Only a null text triggers placeholder styling, and an empty string counts as real text,
        // so text = "" with placeholder = "Name" shows a blank card.
        val showPlaceHolderText = text == null && placeholder != null

        // With both values null, orEmpty yields an empty string and the card keeps its padded
        // height.
        Text(
            text = text ?: placeholder.orEmpty(),
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Size.TRIPLE_SPACING,
                        end = Size.TRIPLE_SPACING,
                        bottom = Size.DOUBLE_SPACING,
                        top = Size.DOUBLE_SPACING,
                    ),
            color =
                if (showPlaceHolderText) {
                    CymetorColors.STRONGHOLD
                } else {
                    CymetorColors.SHARK
                },
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun SimpleTextCardPreview() {
    SimpleTextCard(placeholder = "Name")
}

/**
 * Supplying both values shows that text takes precedence and the placeholder is ignored.
 */
@Preview(showBackground = true)
@Composable
fun SimpleTextCardPreview2() {
    SimpleTextCard(placeholder = "Name", text = "Firstname Lastname")
}
