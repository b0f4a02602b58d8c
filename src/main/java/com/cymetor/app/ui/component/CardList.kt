/*
 * Turns a CardListState into a vertically scrolling list of cards, choosing a composable for each
 * card subtype and resolving any null styling to a default at render time. List cards pass each of
 * their entries to CardListItem, which draws either a clickable row or a segmented control with an
 * optional weighted label. The gap between cards is added after each card except the last, so only
 * the content padding surrounds the list.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

/**
 * Generic Card List:
 *
 *  Renders multiple card components using a list of hosting card states. A host card state can be any of the [CardListState.Card] subtypes.
 */
@Composable
fun CardList(
    state: CardListState,
    modifier: Modifier = Modifier,
) {
    // The same DOUBLE_SPACING value is used for the padding on all four sides and for the gaps
    // between cards, so the edges and the gaps match.
    val listPadding = PaddingValues(Size.DOUBLE_SPACING)
    // Center only has a visible effect when the cards are shorter than the viewport; a longer list
    // fills the viewport and scrolls.
    val verticalArrangement = Arrangement.Center
    val horizontalAlignment = Alignment.CenterHorizontally

    LazyColumn(
        modifier = modifier,
        contentPadding = listPadding,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
    ) {

        // The index is only needed to decide whether a gap follows the card. No key is given, so
        // items are identified by their position.
        itemsIndexed(items = state.cards) { index, item ->
            when (item) {
                is CardListState.Card.Button -> Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The wrapping Column fills the width and centers the button. A null
                    // background falls back to transparent and a null content color falls back to
                    // the theme's primary color.
                    SimpleRoundedButton(
                        text = item.text,
                        onClick = item.onClick,
                        backgroundColor = item.backgroundColor ?: Color.Transparent,
                        contentColor = item.contentColor ?: MaterialTheme.colorScheme.primary,
                        enabled = item.enabled,
                    )
                }
                is CardListState.Card.List -> SimpleListCard(
                    title = item.title?.asString()?.let {
                        // The title is first resolved to a String and only then uppercased with
                        // the current locale's case rules. A null title stays null.
                        if (item.uppercaseTitle) it.toUpperCase(Locale.current) else it
                    },
                    items = item.items,
                    itemContent = { CardListItem(it) },
                    showDivider = item.showDivider,
                    elevation = item.elevation
                )
                is CardListState.Card.Text -> SimpleTextCard(
                    text = item.text,
                    placeholder = item.placeholder?.asString()
                )

                is CardListState.Card.VerticalSpace -> Spacer(
                    modifier = Modifier
                        .height(item.height ?: 20.dp)
                        .fillMaxWidth()
                        .background(Color.Transparent)
                )

                is CardListState.Card.InfoText -> Text(
                    text = item.text,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent)
                        .composed { item.modifier },
                    textAlign = item.textAlign,
                    color = item.textColor,
                    style = item.textStyle
                )
            }

            // With three cards, indices 0 and 1 each get a trailing gap and index 2, the
            // lastIndex, does not. An empty list emits no items at all.
            if (index != state.cards.lastIndex) {
                Spacer(Modifier.height(Size.DOUBLE_SPACING))
            }

        }
    }
}

/**
 * One entry of a list card: a row item, or a segmented control with its optional label on the
 * left taking labelWeight of the width.
 */
@Composable
private fun CardListItem(item: CardListState.List) {
    // Item and SegmentedControl are the two entry kinds handled here, and each one that reaches
    // this function is drawn by one branch.
    when (item) {
        is CardListState.List.Item -> SimpleRowItem(
            text = item.text.asString(),
            onClick = item.onClick,
            icon = item.drawable,
            iconTint = item.drawableTint ?: MaterialTheme.colorScheme.surfaceTint,
            secondaryText = item.secondaryText?.asString(),
            trailingIcon = item.trailingDrawable,
            onClickLabel = item.onClickLabel?.asString(),
        )
        is CardListState.List.SegmentedControl -> {
            // Unlike Item entries, this row adds its own DOUBLE_SPACING padding on every side.
            Row(
                modifier = Modifier.fillMaxWidth().padding(Size.DOUBLE_SPACING),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Both weights must be positive, so when a label is present labelWeight must lie
                // strictly between 0 and 1. For example, 0.4 gives the label 40% of the width and
                // the control 60%.
                item.label?.let { label ->
                    Column(modifier = Modifier.weight(item.labelWeight)) {
                        Text(text = label, style = MaterialTheme.typography.titleSmall)
                        // A subLabel is drawn only under a label; without a label it is never
                        // shown.
                        item.subLabel?.let { Text(text = it, style = MaterialTheme.typography.bodySmall) }
                    }
                }
                // Without a label the control gets no weight and takes its natural width.
                SimpleSegmentedControl(
                    buttons = item.buttons,
                    selectedIndex = item.selectedIndex,
                    modifier = if (item.label != null) Modifier.weight(1f - item.labelWeight) else Modifier,
                    enabled = item.enabled,
                )
            }
            // The optional divider is emitted after the Row, so it sits below the whole entry.
            // Null means no divider is drawn.
            item.divider?.invoke()
        }
    }
}

@Preview
@Composable
fun CardListPreview() {
    CymetorTheme {
    }
}
