/*
 * Wraps a Material 3 outlined card with the app's horizontal padding, full width, rounded corners
 * and a themed border, and makes it clickable only when a click handler is given.
 */
package com.cymetor.app.ui.util.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size

@Composable
fun OutlinedThemedCard(
    modifier: Modifier = Modifier,
    borderWidth: Dp = Size.OUTLINE_CARD_BORDER,
    borderColor: Color = CymetorColors.OutlinedThemedCard.BORDER_COLOR,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    // The caller's modifier comes first in the chain, so its settings sit outside the padding and
    // width added here.
    OutlinedCard(
        modifier = modifier
            .padding(start = Size.DOUBLE_SPACING, end = Size.DOUBLE_SPACING)
            .fillMaxWidth()
            .then(
                if(onClick != null) {
                    // Without a handler, the empty Modifier adds no click handling or ripple.
                    Modifier.clickable(onClick = onClick)
                } else { Modifier }
            ),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        border = BorderStroke(borderWidth, borderColor),
        content = content
    )
}
