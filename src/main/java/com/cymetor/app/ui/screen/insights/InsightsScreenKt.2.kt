package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.unit.dp
import com.cymetor.app.ui.component.noRippleClickable
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size

// One selectable day button; the outer spacing is dropped on the sides flagged by the caller.
@Composable
private fun DayButton(
    noStartSpacing: Boolean,
    noEndSpacing: Boolean,
    day: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Padding is applied before noRippleClickable, so the outer spacing is not tappable. The
    // transparent container leaves the border colour as the only frame cue for selection.
    Card(
        modifier = Modifier
            .padding(
                start = if (noStartSpacing) 0.dp else Size.HALF_SPACING,
                end = if (noEndSpacing) 0.dp else Size.HALF_SPACING
            )
            .noRippleClickable(onClick = onClick),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(containerColor = Color.Transparent),
        border = BorderStroke(
            width = Size.Card.BORDER_WIDTH,
            color = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.outline
        )
    ) {
        // The Row's horizontal padding stacks with the Text's own, giving twice Size.SPACING on
        // each side of the label.
        Row(
            modifier = Modifier.padding(
                horizontal = Size.SPACING,
                vertical = Size.EXTRA_SMALL_SPACING
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Selection changes the typography as well as the colour, so the button's width can
            // shift when it is selected.
            Text(
                modifier = Modifier.padding(start = Size.SPACING, end = Size.SPACING),
                text = day,
                color = if (isSelected) MaterialTheme.colorScheme.onPrimary else CymetorColors.OSLO_GREY,
                style = if (isSelected) MaterialTheme.typography.titleSmall else MaterialTheme.typography.bodySmall
            )
        }
    }
}
