/*
 * Renders a generic list inside a rounded, elevated card, with an optional headline above it. The
 * caller supplies each row's composable through itemContent, and rows appear in iteration order,
 * with optional dividers between them.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cymetor.app.ui.res.Size

/**
 *  Simple list-style card with an optional title above it.
 */
@Composable
internal fun <T> SimpleListCard(
    title: String?,
    items: Iterable<T>,
    itemContent: @Composable (T) -> Unit,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = Size.Card.CORNER_RADIUS,
    elevation: Dp = Size.Card.ELEVATION,
    outerPadding: Dp = Size.Card.OUTER_PADDING,
    showDivider: Boolean = false,
) {
    // outerPadding is applied here and again on the Card, so the card's edges sit twice
    // outerPadding in from the caller's bounds.
    Column(
        modifier = modifier
            .padding(outerPadding)
            .fillMaxWidth()
    ) {
        // A null, empty or whitespace-only title skips the headline entirely, so no space is
        // reserved for it.
        if (!title.isNullOrBlank()) {
            HeadlineText(
                title,
                modifier = Modifier.padding(start = Size.DOUBLE_SPACING, top = Size.SPACING, bottom = Size.SPACING),
                color = MaterialTheme.colorScheme.onSecondary
            )
        }
        Card(
            modifier = Modifier
                .padding(outerPadding),
            shape = RoundedCornerShape(cornerRadius),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = elevation,
            ),
            border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.background)
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // count() walks the Iterable once before forEachIndexed walks it again, so items
                // must be iterable more than once; the count gives the last index.
                val size = items.count()
                items.forEachIndexed { index, item ->
                    itemContent(item)
                    // Dividers go only between rows: with 3 items, they follow indices 0 and 1 but
                    // not 2, and an empty list draws none.
                    if (showDivider && index != size - 1) {
                        Divider(thickness = 1.dp)
                    }
                }
            }
        }
    }
}
