/*
 * Renders one full-width Material 3 list row with a headline, an optional secondary line, and
 * optional leading and trailing vector icons. A single blank-or-missing check on secondaryText
 * drives both whether the supporting slot exists and whether the headline gets top padding, so the
 * two stay in step. The row is clickable only when a click handler is passed.
 */
package com.cymetor.app.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.ui.res.Size

/**
 * The color and style defaults read MaterialTheme at the call site, so they follow the current
 * theme. Passing null for either tint draws that icon in its own colors.
 */
@Composable
fun SimpleRowItem(
    text: String,
    onClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int? = null,
    iconTint: Color? = MaterialTheme.colorScheme.surfaceTint,
    textColor: Color = MaterialTheme.colorScheme.onPrimary,
    textStyle: TextStyle = MaterialTheme.typography.headlineSmall,
    secondaryText: String? = null,
    secondaryTextColor: Color = MaterialTheme.colorScheme.onSecondary,
    secondaryTextStyle: TextStyle = MaterialTheme.typography.titleSmall,
    @DrawableRes trailingIcon: Int? = null,
    trailingIconTint: Color? = MaterialTheme.colorScheme.surfaceTint,
    onClickLabel: String? = null
) {
    ListItem(
        headlineContent = {
            ListItemText(
                text = text,
                // Headline only gets top padding when a secondary line is shown
                modifier = if (secondaryText?.isNotBlank() == true) Modifier.padding(top = Size.SPACING) else Modifier,
                color = textColor,
                style = textStyle,
                overflow = TextOverflow.Ellipsis
            )
        },
        modifier = modifier
            .fillMaxWidth()
            .run {
                // Without onClick the modifier passes through unchanged, so the row gets no ripple
                // or click semantics, and onClickLabel is then unused.
                if (onClick != null) {
                    clickable(
                        onClickLabel = onClickLabel,
                        onClick = onClick
                    )
                } else this
            },
        supportingContent = if (secondaryText?.isNotBlank() == true) {
            ({
                // This slot is null when secondaryText is null, empty or only whitespace, so "  "
                // gives a one-line row with no bottom padding here and no top padding on the
                // headline.
                ListItemSecondaryText(
                    text = secondaryText,
                    modifier = Modifier
                        .padding(bottom = Size.SPACING),
                    color = secondaryTextColor,
                    style = secondaryTextStyle
                )
            })
        } else null,
        leadingContent = icon?.let {
            {
                // The fixed-size centered box keeps headlines aligned even when leading icons
                // differ in intrinsic size.
                Box(
                    modifier = Modifier.size(Size.SimpleRowItem.ICON_SIZE),
                    contentAlignment = Alignment.Center
                ) {
                    // A null description marks the icon as decorative, so accessibility services
                    // announce only the row's text.
                    Image(
                        imageVector = ImageVector.vectorResource(it),
                        contentDescription = null,
                        colorFilter = iconTint?.let { color -> ColorFilter.tint(color) }
                    )
                }
            }
        },
        trailingContent = trailingIcon?.let {
            {
                // Unlike the leading icon, this one is not boxed, so it keeps its intrinsic vector
                // size.
                Image(
                    imageVector = ImageVector.vectorResource(it),
                    contentDescription = null,
                    colorFilter = trailingIconTint?.let { color -> ColorFilter.tint(color) }
                )
            }
        }
    )
}
