/*
 * Draws the inside of an action button laid out in a row. While isLoading is true it shows only
 * the loading dots, with no icon or label. Otherwise it shows an optional vector icon and then a
 * one-line label, both tinted with contentColor.
 */
package com.cymetor.app.ui.screen.referral

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.ui.component.LoadingDotsIndicator
import com.cymetor.app.ui.res.Size

class ActionButtonContent(
    private val isLoading: Boolean,
    private val iconRes: Int?,
    private val contentColor: Color,
    private val text: String
) : @Composable (RowScope, Composer, Int) -> Unit {

    @Composable
    override fun invoke(rs: RowScope, cp: Composer, sk: Int) {
        if (isLoading) {
            LoadingDotsIndicator()
        } else {
            // When iconRes is null the icon is skipped, but the label is still drawn.
            iconRes?.run {
                Icon(
                    imageVector = ImageVector.vectorResource(iconRes),
                    contentDescription = null,
                    tint = contentColor
                )
            }

            // The horizontal padding is SPACING plus HALF_SPACING. A label too long for one line
            // is cut off with an ellipsis.
            Text(
                modifier = Modifier.padding(
                    horizontal = Size.SPACING + Size.HALF_SPACING,
                    vertical = Size.HALF_SPACING
                ),
                text = text,
                color = contentColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.headlineSmall
            )
        }
    }
}
