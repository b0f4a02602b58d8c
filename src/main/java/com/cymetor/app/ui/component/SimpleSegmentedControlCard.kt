package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.state.ButtonState

import kotlin.collections.listOf

/**
 * A card that groups a segmented control.
 *
 * @param buttons List of buttons to display.
 * @param selectedIndex The index of the selected button.
 * @param modifier Modifier to apply to the card.
 * @param enabled Whether the control card is enabled.
 * @param title The header title of the card that is shown above the segmented control.
 * @param subtitle The subtitle shown below the control card title.
 * @param itemCornerRadius The corner radius of individual buttons.
 * @param cornerRadius The corner radius of the control card.
 * @param elevation The card elevation.
 * @param outerPadding The padding around the [Card].
 * @param innerPadding The [Card]'s segmented control padding.
 */
@Composable
fun SimpleSegmentedControlCard(
    buttons: List<ButtonState>,
    selectedIndex: Int?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    title: String? = null,
    subtitle: String? = null,
    itemCornerRadius: Float = 0.5f,
    cornerRadius: Dp = Size.Card.CORNER_RADIUS,
    elevation: Dp = Size.Card.ELEVATION,
    outerPadding: Dp = Size.Card.OUTER_PADDING,
    innerPadding: Dp = Size.Card.INNER_PADDING,
) {
    // The outer padding is chained after the caller's modifier, so any size or background the
    // caller sets also covers the padding around the card.
    Card(
        modifier = modifier.padding(outerPadding),
        shape = RoundedCornerShape(cornerRadius),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.onSecondaryContainer,
        ),
        elevation = CardDefaults.cardElevation(elevation),
    ) {
        // The arguments are passed through unchanged, including a null selectedIndex and a
        // disabled state.
        SimpleSegmentedControlCardContent(
            title = title,
            subtitle = subtitle,
            itemCornerRadius = itemCornerRadius,
            innerPadding = innerPadding,
            buttons = buttons,
            selectedIndex = selectedIndex,
            enabled = enabled,
        )
    }
}

@Preview
@Composable
fun SimpleSegmentedControlCardPreview() {
    // Each click lambda is wrapped in remember so the same instance is kept across recompositions
    // instead of a new lambda being created on every pass.
    val buttons = arrayOf(
        ButtonState(R.string.sensorUnitBq, remember { { println("Clicked 'Bq/m3'") } }),
        ButtonState(R.string.sensorUnitPci, remember { { println("Clicked 'pCi/L'") } }),
    )
    // selectedIndex 1 points at the second entry, the pCi/L button.
    SimpleSegmentedControlCard(
        buttons = listOf(*buttons),
        selectedIndex = 1,
        title = "Radon",
        subtitle = "Select preferred units",
    )
}

/**
 * Title and subtitle, when given, stacked above the segmented control inside the card padding.
 * itemCornerRadius is a fraction of the control height (0.5f gives fully rounded ends).
 */
@Composable
private fun SimpleSegmentedControlCardContent(
    title: String?,
    subtitle: String?,
    itemCornerRadius: Float,
    innerPadding: Dp,
    buttons: List<ButtonState>,
    selectedIndex: Int?,
    enabled: Boolean,
) {
    Column(modifier = Modifier.padding(innerPadding)) {
        title?.let {
            Text(text = it, style = MaterialTheme.typography.titleMedium)
        }
        subtitle?.let {
            Text(
                text = it,
                modifier = Modifier.padding(bottom = Size.SPACING),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        SimpleSegmentedControl(
            buttons = buttons,
            selectedIndex = selectedIndex,
            modifier = Modifier.clip(RoundedCornerShape(percent = (itemCornerRadius * 100).toInt())),
            enabled = enabled,
        )
    }
}
