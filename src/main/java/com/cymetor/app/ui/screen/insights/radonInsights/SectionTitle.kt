/*
 * Draws a section heading: a tinted vector icon and a one-line semi-bold label in a row, with a
 * DOUBLE_SPACING gap before it and a TRIPLE_SPACING gap after. The string resource is resolved
 * once and serves as both the label and the icon's accessibility description.
 */
package com.cymetor.app.ui.screen.insights.radonInsights

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.title

@Composable
fun SectionTitle(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    @StringRes textRes: Int,
    color: Color
) {
    val sectionTitle = textRes.asString()
    // The spacers are emitted beside the Row, not inside it, so they only add vertical space when
    // the caller stacks this vertically, and the passed modifier never reaches them.
    Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING))
    Row(
        modifier =
        modifier,
        horizontalArrangement = Arrangement.spacedBy(Size.SPACING),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same color tints both the icon and the text, so the two always match.
        Image(
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = sectionTitle,
            alignment = Alignment.Center,
            colorFilter = ColorFilter.tint(color)
        )
        // Long titles are cut to one line with an ellipsis; font size and line height override the
        // title style.
        Text(
            text = sectionTitle,
            color = color,
            fontWeight = FontWeight.W600,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.title.copy(
                fontSize = Size.InsightsScreen.LABEL_FONT_SIZE,
                lineHeight = Size.InsightsScreen.LABEL_LINE_HEIGHT
            )
        )
    }
    Spacer(modifier = Modifier.height(Size.TRIPLE_SPACING))
}
