/*
 * Draws a full-width, selectable list row with Jetpack Compose. The row has an optional leading
 * icon or progress spinner, a column of heading, subtitle, custom content and description, and a
 * trailing slot. The main composable picks its colours from the selected, isActive and emphasized
 * flags, and sets the heading's padding from which texts follow it. Two shorter overloads map
 * their own parameters onto the main one. A preview renders a sample row.
 */
package com.cymetor.app.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size

/**
 * Passing null for onClick leaves the row without a click handler, so enabled then has no effect.
 * rowHeight is a minimum height, so long content can make the row taller.
 */
@Composable
fun SelectableRowItem(
    headingText: String,
    trailingItem: @Composable () -> Unit,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    untranslatedSubtitle: String? = null,
    content: @Composable (() -> Unit)? = null,
    untranslatedDescription: String? = null,
    iconDescription: String? = null,
    @DrawableRes iconRes: Int? = null,
    selected: Boolean = false,
    isActive: Boolean = true,
    enabled: Boolean = true,
    rowHeight: Dp = Size.SelectableRowItem.ROW_ITEM_HEIGHT,
    emphasized: Boolean = true,
    loading: Boolean = false,
) {
    // Selection wins over emphasis: a row with selected and emphasized both true gets ALICE.
    val containerColor = when {
        selected -> CymetorColors.ALICE
        emphasized -> MaterialTheme.colorScheme.onSecondaryContainer
        else -> MaterialTheme.colorScheme.surface
    }
    // isActive is checked before selected, so an inactive row keeps the OSLO_GREY heading even
    // while selected.
    val headingColor = when {
        !isActive -> CymetorColors.OSLO_GREY
        selected -> MaterialTheme.colorScheme.secondary
        else -> MaterialTheme.colorScheme.onPrimary
    }
    // The description reuses this colour too, so an inactive row shows both the subtitle and the
    // description in PERSIAN_RED, whatever the selection.
    val subtitleColor = when {
        !isActive -> CymetorColors.PERSIAN_RED
        selected -> CymetorColors.SHAKESPEARE
        else -> MaterialTheme.colorScheme.onPrimary
    }
    val iconColor = if (selected) {
        MaterialTheme.colorScheme.secondary
    } else {
        MaterialTheme.colorScheme.surfaceTint
    }
    // The caller's modifier comes first in the chain, then the optional clickable, and then the
    // width, background and height set below.
    val rowModifier = if (onClick == null) {
        modifier
    } else {
        modifier.clickable(enabled = enabled, onClick = onClick)
    }
    Row(
        modifier = rowModifier
            .fillMaxWidth()
            .background(color = containerColor)
            .heightIn(rowHeight),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon takes priority over loading. When both are set, only the icon shows. When
        // neither is set, no leading box is drawn, and the heading gets its own start padding
        // instead.
        when {
            iconRes != null -> {
                Box(
                    modifier = Modifier.width(Size.SelectableRowItem.LEADING_ICON_BOX_WIDTH),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        imageVector = ImageVector.vectorResource(iconRes),
                        contentDescription = iconDescription,
                        modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
                        colorFilter = ColorFilter.tint(iconColor)
                    )
                }
            }
            loading -> {
                Box(
                    modifier = Modifier.width(Size.SelectableRowItem.LEADING_ICON_BOX_WIDTH),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(Size.SMALL_SEARCH_PROGRESS_INDICATOR),
                        color = CymetorColors.OSLO_GREY,
                        strokeWidth = Size.THIN_PROGRESS_INDICATOR_STROKE_WIDTH
                    )
                }
            }
        }
        // The weight makes the column take only the width left after the leading box and trailing
        // item, which keeps the trailing item pinned at the end.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The heading gets the full DOUBLE_SPACING below it only when nothing follows it. For
            // example, with no subtitle, no content and description "Info", the smaller
            // HEADING_TEXT_BOTTOM_PADDING is used, because the description adds its own bottom
            // spacing.
            val headerBottomPadding = if (untranslatedSubtitle.isNullOrEmpty() && content == null) {
                if (untranslatedDescription.isNullOrEmpty()) {
                    Size.DOUBLE_SPACING
                } else {
                    Size.SelectableRowItem.HEADING_TEXT_BOTTOM_PADDING
                }
            } else {
                Size.SelectableRowItem.HEADING_TEXT_BOTTOM_PADDING
            }
            // When a leading box is present, its padding already separates the heading from the
            // row edge, so no extra start padding is added.
            val headerStartPadding = if (iconRes != null || loading) 0.dp else Size.SelectableRowItem.HEADING_TEXT_START_PADDING
            Text(
                text = headingText,
                color = headingColor,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(
                    start = headerStartPadding,
                    top = Size.DOUBLE_SPACING,
                    end = 0.dp,
                    bottom = headerBottomPadding
                )
            )
            // The subtitle is drawn whenever it is non-null, even if empty. Its bottom padding
            // drops to zero when a description follows, because the description ends with
            // DOUBLE_SPACING itself.
            untranslatedSubtitle?.let { subtitle ->
                val subtitleBottomPadding = if (untranslatedDescription != null) {
                    0.dp
                } else {
                    Size.DOUBLE_SPACING
                }
                Text(
                    text = subtitle,
                    color = subtitleColor,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = subtitleBottomPadding
                    )
                )
            }
            // Custom content sits between the subtitle and the description, inside the same
            // weighted column.
            content?.invoke()
            untranslatedDescription?.let { description ->
                Text(
                    text = description,
                    color = subtitleColor,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.titleSmall,
                    modifier = Modifier.padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = Size.DOUBLE_SPACING
                    )
                )
            }
        }
        // The trailing slot is centred vertically in the row, and its content is anchored
        // top-start within the box.
        Box(
            modifier = Modifier.align(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart,
        ) {
            trailingItem()
        }
    }
}

/**
 * Row form used by the instrument list: the sub-heading content sits under the subtitle, the
 * content goes at the end, and titleTrailingValue describes the icon. The inverse of isError is
 * passed on as isActive.
 */
@Composable
fun SelectableRowItem(
    headingText: String,
    subTitle: String?,
    subHeadingContext: (@Composable () -> Unit)?,
    enabled: Boolean,
    selected: Boolean,
    titleTrailingValue: String,
    @DrawableRes imageVector: Int,
    isError: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) = SelectableRowItem(
    headingText = headingText,
    trailingItem = content,
    onClick = onClick,
    untranslatedSubtitle = subTitle,
    content = subHeadingContext,
    iconDescription = titleTrailingValue,
    iconRes = imageVector,
    selected = selected,
    isActive = !isError,
    enabled = enabled,
)

/**
 * Row form with the caption as heading and the trailing text followed by the trailing icon at the
 * end.
 */
@Composable
fun SelectableRowItem(
    trailingText: String,
    trailingIcon: @Composable () -> Unit,
    onClick: () -> Unit,
    caption: String,
    @DrawableRes icon: Int,
    iconDescription: String,
) = SelectableRowItem(
    headingText = caption,
    trailingItem = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The text comes before the icon inside the trailing slot, with both centred on one
            // line.
            Text(text = trailingText, style = MaterialTheme.typography.titleSmall)
            trailingIcon()
        }
    },
    onClick = onClick,
    iconDescription = iconDescription,
    iconRes = icon,
)

@Preview(showBackground = true)
@Composable
private fun SelectableRowItemPreview() {
    // Passes a no-op onClick so the preview shows the clickable variant with an icon and a
    // subtitle.
    SelectableRowItem(
        headingText = "View Plus",
        trailingItem = {},
        untranslatedSubtitle = "Home",
        onClick = { },
        iconDescription = "home icon",
        iconRes = R.drawable.ic_home_icon
    )
}
