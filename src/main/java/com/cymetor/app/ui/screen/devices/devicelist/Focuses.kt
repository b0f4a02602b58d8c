/*
 * Renders a horizontally scrolling row of focus pills for the device list, where each pill shows a
 * focus's icon and title and, when there is one, an air quality rating label. FocusesCarousel gets
 * one rating per focus from the device's sensor values through getIaqRatingByFocus and passes it
 * to FocusPill along with the shared click callback. How wide each pill is depends on how many
 * focuses are passed in. The previews build their sensor values with mockDeviceSensorValues.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.cymetor.app.convert.asLabel
import com.cymetor.app.convert.asTextColor
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.deviceListCardIaq
import com.cymetor.app.ui.res.deviceListCartTitle
import com.cymetor.app.ui.screen.focuses.getFocusSelectionScreenModel
import com.cymetor.app.ui.util.compose.horizontalFadingEdge
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.ui.mock.devices.DevicesMockData
import com.cymetor.shared.util.getIaqRatingByFocus

import kotlinx.datetime.LocalDateTime

@Composable
fun FocusesCarousel(
    modifier: Modifier = Modifier,
    focuses: List<Focus>,
    sensorValues: DeviceSensorValues,
    onFocusDetailsClicked: (Focus) -> Unit
) {
    // The fading edge and the scroll modifier read the same state, so the edges fade according to
    // the current scroll offset.
    val scrollState = rememberScrollState()

    // BoxWithConstraints exposes maxWidth for the two-focus width rule; the caller's modifier is
    // applied to the inner Row, not to this box.
    BoxWithConstraints(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Minimum pill width when exactly two focuses are shown
        val maxWidthToUse = remember(maxWidth) {
            (maxWidth - 28.dp) / 2
        }

        // The fading edge is added before horizontalScroll, so it is drawn over the scrolled
        // content rather than scrolling with it.
        Row(
            modifier = modifier
                .padding(top = 2.dp, bottom = 6.dp)
                .fillMaxWidth()
                .horizontalFadingEdge(scrollState)
                .horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This 2dp spacer and the one after the loop are extra row items, so each one also
            // adds an 8dp spacedBy gap.
            Spacer(modifier = Modifier.width(2.dp))

            // The width rule depends on the size of the list, so every pill in one list gets the
            // same rule; an empty list lays out only the two spacers.
            focuses.forEach { focus ->
                val widthModifier = when (focuses.size) {
                    1 -> Modifier.weight(1f)
                    // With two pills, the row holds 2dp + 2dp of spacers and three 8dp gaps, 28dp
                    // in all, so each pill's minimum width is (maxWidth - 28dp) / 2; for example,
                    // 360dp gives 166dp per pill.
                    2 -> Modifier.widthIn(min = maxWidthToUse)
                    else -> Modifier
                }

                // The rating may be null, and then the pill shows no rating label.
                FocusPill(
                    modifier = widthModifier,
                    focus = focus,
                    rating = sensorValues.getIaqRatingByFocus(focus),
                    onFocusDetailsClicked = onFocusDetailsClicked
                )
            }

            Spacer(modifier = Modifier.width(2.dp))
        }
    }
}

@Composable
fun FocusPill(
    modifier: Modifier = Modifier,
    focus: Focus,
    rating: IaqRating?,
    onFocusDetailsClicked: (Focus) -> Unit
) {
    val colorPrimary = ColorSystem.text.primary
    // The screen model supplies the title and the vector icon resource for this focus.
    val focusSelectionScreenModel = getFocusSelectionScreenModel(focus)
    // Keyed on the focus and the callback, so the same lambda instance is reused across
    // recompositions until either one changes.
    val onClick = remember(focus, onFocusDetailsClicked) {
        { onFocusDetailsClicked(focus) }
    }

    // The background is drawn inside the 14dp rounded clip, and the padding comes last so it sits
    // inside the coloured area.
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .clip(shape = RoundedCornerShape(14.dp))
            .background(color = ColorSystem.background.level2)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title is resolved once and used both as the icon's content description and as the
        // visible text.
        val title = focusSelectionScreenModel.title.asString()

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The 16dp box fixes the icon's size, and ContentScale.Fit scales the vector to fit
            // inside it.
            Box(
                modifier = Modifier
                    .size(16.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    imageVector = ImageVector.vectorResource(focusSelectionScreenModel.icon),
                    contentDescription = title,
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(colorPrimary)
                )
            }

            // Marked as a heading so accessibility services can navigate between pills by their
            // titles.
            Text(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .semantics { heading() },
                text = title,
                color = colorPrimary,
                style = MaterialTheme.typography.deviceListCartTitle
            )
        }

        // SpaceBetween in the outer Row pushes this label to the far end, away from the icon and
        // title.
        if (rating != null) {
            Text(
                modifier = Modifier.padding(start = 8.dp),
                color = rating.asTextColor(),
                text = rating.asLabel(),
                style = MaterialTheme.typography.deviceListCardIaq
            )
        }
    }
}

/**
 * One focus, which exercises the weight branch of the width rule.
 */
@Preview(showSystemUi = false)
@Composable
private fun SingleFocusPreview() = CymetorTheme {
    FocusesCarousel(
        modifier = Modifier.padding(12.dp),
        focuses = listOf(Focus.PRODUCTIVITY),
        sensorValues = mockDeviceSensorValues(iaqRating = IaqRating.POOR),
        onFocusDetailsClicked = { focus ->
            println("Clicked $focus")
        }
    )
}

/**
 * Two focuses, which exercises the minimum-width branch computed from maxWidth.
 */
@Preview(showSystemUi = false)
@Composable
private fun DualFocusPreview() = CymetorTheme {
    FocusesCarousel(
        modifier = Modifier.padding(12.dp),
        focuses = listOf(Focus.PRODUCTIVITY, Focus.ASTHMA),
        sensorValues = mockDeviceSensorValues(iaqRating = IaqRating.FAIR),
        onFocusDetailsClicked = { focus ->
            println("Clicked $focus")
        }
    )
}

/**
 * Three focuses, which falls to the plain modifier, so the pills size to their content and the row
 * scrolls.
 */
@Preview(showSystemUi = false)
@Composable
private fun MultipleFocusesPreview() = CymetorTheme {
    FocusesCarousel(
        modifier = Modifier.padding(12.dp),
        focuses = listOf(Focus.PRODUCTIVITY, Focus.ASTHMA, Focus.SLEEP),
        sensorValues = mockDeviceSensorValues(iaqRating = IaqRating.GOOD),
        onFocusDetailsClicked = { focus ->
            println("Clicked $focus")
        }
    )
}

/**
 * Builds preview sensor values: the device defaults to mock data that needs no setup, and the
 * timestamps are null and the sensor list empty unless overridden, so only iaqRating varies
 * between the previews.
 */
internal fun mockDeviceSensorValues(
    device: Device = DevicesMockData.mockDevice(isSetupNecessary = false),
    recorded: LocalDateTime? = null,
    lastSampleRecorded: LocalDateTime? = null,
    iaqRating: IaqRating = IaqRating.GOOD,
    sensorValues: List<SensorValue> = emptyList()
) = DeviceSensorValues(
    device = device,
    recorded = recorded,
    lastSampleRecorded = lastSampleRecorded,
    iaqRating = iaqRating,
    sensorValues = sensorValues,
)
