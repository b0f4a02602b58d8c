/*
 * Renders the sensor area of one device in the device list. SensorsGrid picks one of three views:
 * a sync prompt, an animated collecting-first-samples placeholder, or a two-column FlowRow of
 * cards. In the grid, an optional full-width radon card comes first, followed by one
 * SensorSmallCard per visible value. All cards share helpers for the header, value text, status
 * text, chevron and a 24-hour Sparkline, whose graph state is built from the sparkline samples
 * plus filler points from getCollectingValues. When isFontBig reports a font scale of 1.5 or more,
 * the layout switches to one card per row and stacks the radon parts, and every click is passed up
 * through the callbacks together with the device and the tapped value.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymetor.shared.converter.SyncDateTime
import com.cymetor.shared.converter.syncDateTime
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.Platform
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.sp
import com.cymetor.app.R
import androidx.compose.material3.Icon
import androidx.compose.ui.res.painterResource
import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.convert.asTextColor
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.deviceListCartTitle
import com.cymetor.app.ui.screen.devices.SensorImageRedesign
import com.cymetor.app.ui.util.compose.saturation
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.material3.Text
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.ui.res.deviceListSubtitle2
import com.cymetor.shared.domain.model.SimpleTime
import androidx.compose.foundation.layout.heightIn
import com.cymetor.app.ui.res.deviceListCardSubtitle
import com.cymetor.shared.domain.model.IaqRating
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.converter.asMaxGraphValueTimeGap
import com.cymetor.shared.converter.asSampleResolution
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.ui.screen.deviceSensor.SparklineGraphState
import com.cymetor.shared.util.replaceLastValueIfNewerThanHours
import com.cymetor.shared.util.toSaturation
import com.cymetor.shared.util.dateTime.asVisibleGraphTimePeriod
import com.cymetor.shared.util.dateTime.now
import kotlin.time.Duration.Companion.hours
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import com.cymetor.app.ui.res.hintbarText
import com.cymetor.app.ui.res.onboardingTitle
import com.cymetor.app.ui.res.ColorPalette
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.convert.asLabel
import com.cymetor.app.convert.formatValueNew
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.deviceListCardIaq
import com.cymetor.app.ui.res.deviceListCardValue
import com.cymetor.app.ui.res.deviceListUnit
import com.cymetor.shared.domain.model.SparklineSensorValue
import kotlin.ranges.ClosedRange
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant
import com.cymetor.shared.domain.model.SensorUnit
import kotlin.random.Random

// Lays out the sensor cards of a device, including the radon card, or shows the
// sync or first-samples state in place of the grid.
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun SensorsGrid(
    device: Device,
    deviceSensorValue: DeviceSensorValues,
    sparklineData: List<SparklineSensorValues>?,
    onSensorClicked: (Device, SensorValue) -> Unit,
    onSensorLongTermClicked: (Device, SensorValue, Int) -> Unit,
    onRavenRadonLearnMoreClicked: () -> Unit,
) {
    // The sync prompt takes priority over every other state: when it is set, neither the sync time
    // nor any sensor value is read.
    if (deviceSensorValue.isSyncToSeeSamples) {
        SyncToSeeSamples()
    } else {
        // Only reached when no sync is required; a device whose values have never been synced
        // shows the animated placeholder instead of empty cards.
        if (deviceSensorValue.syncDateTime() is SyncDateTime.NotYetSynced) {
            CollectingFirstSamples()
        } else {
            // maxItemsInEachRow caps the grid at two cards per row, so a card that fills the
            // width, such as the radon card or any card at a big font, takes a row of its own.
            FlowRow(
                modifier = Modifier
                    .padding(start = 2.dp, top = 2.dp, end = 8.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                maxItemsInEachRow = 2,
            ) {

                // The short-term radon average is drawn by RadonCard, so it is left out of the
                // count that decides whether the last row needs a filler spacer.
                val noRadonCardSensorValues =
                    deviceSensorValue.sensorValues.filterNot { it.sensorType == SensorType.RADON_SHORT_TERM_AVG }
                val noOfCards = noRadonCardSensorValues.count()
                // An odd number of cards leaves a gap in the last row that a spacer fills.
                val isOdd = noOfCards % 2 != 0

                // No radon card is drawn when radonCardData is null; when it exists it is emitted
                // before the loop, so it always sits at the top of the grid.
                deviceSensorValue.radonCardData?.let {
                    val radon = it.shortTermRadon
                    val longTermRadon = it.longTermRadon
                    // The card shares the grid's saturation and shows the long-term reading as its
                    // main figure when that has a value, falling back to the short-term reading;
                    // the left click passes daysOfRadon, with 0 when it is null.
                    RadonCard(
                        time = if (radon.sensorType == SensorType.RADON_SHORT_TERM_AVG) {
                            deviceSensorValue.durationToFirstRadonSample
                        } else null,
                        radon = deviceSensorValue.saturation,
                        primary = if (longTermRadon.value != null) longTermRadon else radon,
                        secondary = radon,
                        values = sparklineData?.find { data -> data.sensorType == radon.sensorType },
                        number = deviceSensorValue.daysOfRadon,
                        showLearnMore = device.type.platform == Platform.RAVEN,
                        onRightClick = {
                            onSensorClicked(device, radon)
                        },
                        onLeftClick = {
                            onSensorLongTermClicked(device, longTermRadon, deviceSensorValue.daysOfRadon ?: 0)
                        },
                        onLearnMoreClicked = onRavenRadonLearnMoreClicked,
                    )
                }


                // Each card's width falls into one of three cases. For example, with five values
                // and a normal font, indices 0 to 3 share rows by weight and index 4, the last one
                // at an even index, sits alone at half width; with four values the last index is
                // 3, which is odd, so it pairs by weight.
                deviceSensorValue.visibleSensorValues.forEachIndexed { index, sensorValue ->
                    val sensorValueModifier = if (isFontBig()) {
                        // At a font scale of 1.5 or more each card spans the full row, which gives
                        // a single column of cards.
                        Modifier.fillMaxWidth().fillMaxRowHeight()
                    } else if (index == deviceSensorValue.visibleSensorValues.size - 1 && index % 2 == 0) {
                        // Half width keeps a lone last card from stretching across the whole row.
                        Modifier.fillMaxWidth(0.5f)
                    } else {
                        // fillMaxRowHeight makes both cards of a row as tall as the taller of the
                        // two.
                        Modifier.weight(1f).fillMaxRowHeight()
                    }
                    SensorSmallCard(
                        modifier = sensorValueModifier,
                        saturation = deviceSensorValue.saturation,
                        value = sensorValue,
                        values = sparklineData?.find { e -> e.sensorType == sensorValue.sensorType },
                    ) {
                        onSensorClicked(device, sensorValue)
                    }
                }

                // The weighted spacer takes up the row space left over beside a lone last card.
                if (isOdd) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Builds one clickable card from three stacked blocks (header, value with optional status, and a
 * sparkline row), spread by SpaceBetween so the sparkline sits at the bottom when the row
 * stretches the card. The clip comes before background and clickable, so both the fill and the
 * ripple keep the rounded shape, and the start padding placed before the clip forms the gap
 * between neighbouring cards.
 */
@Suppress("LongParameterList", "LongMethod", "MagicNumber")
@Composable
fun SensorSmallCard(
    modifier: Modifier = Modifier,
    saturation: Float?,
    value: SensorValue,
    values: SparklineSensorValues?,
    onSensorCardClick: () -> Unit,
) {
    // Sensor icon and title, value and status, sparkline
    Column(
        modifier = modifier
            .padding(start = 8.dp)
            .clip(shape = RoundedCornerShape(10.dp))
            .background(color = ColorSystem.background.level2)
            .clickable(
                onClickLabel =
                    R.string.accessibilitySensorItemOnClickLabel.asString(),
                onClick = onSensorCardClick,
            )
            .padding(top = 14.dp, end = 12.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(
            modifier = Modifier.padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Sensor icon with title
            Row {
                // titleHeight holds the title's line count from its latest layout, not a pixel
                // height; it starts at 0 and changes only after the header text is measured, so
                // the first frame centres the icon vertically.
                var titleHeight by remember { mutableIntStateOf(0) }
                // Half of the title style's line height in sp, used below as the base of the
                // icon's top offset.
                val titleSizeHalf =
                    MaterialTheme.typography.deviceListCartTitle.lineHeight.value / 2
                // Worked example: with a 20 sp line height at font scale 1, the offset is 10 dp
                // minus 5 dp, so beside a two-line title the icon gets 5 dp of top padding instead
                // of being centred.
                val iconModifier =
                    if (titleHeight > 1) {
                        // Align the icon with the first line of a wrapped title
                        val offset = with(LocalDensity.current) { titleSizeHalf.sp.toDp() } - 5.dp
                        Modifier.padding(top = offset)
                    } else {
                        Modifier.align(Alignment.CenterVertically)
                    }
                SensorImageRedesign(
                    type = value.sensorType,
                    modifier = iconModifier,
                )
                // The title gets a fixed 98 dp width, so labels wrap at the same width in every
                // card, except at big fonts, where it fills the rest of the row.
                var iconOnlyModifier = Modifier
                    .align(Alignment.CenterVertically)
                iconOnlyModifier =
                    if (isFontBig()) {
                        iconOnlyModifier.fillMaxWidth()
                    } else {
                        iconOnlyModifier.width(98.dp)
                    }
                // The onTextLayout callback writes the line count back into titleHeight, which
                // recomposes the row and moves the icon when the title wraps.
                DeviceSensorHeaderText(
                    value = value.sensorType.asShortLabel().asString(),
                    modifier = iconOnlyModifier
                        .padding(start = 4.dp)
                        .semantics {
                            // Marking the title as a heading lets screen readers move between
                            // cards by heading.
                            heading()
                        },
                    onTextLayout = { result ->
                        titleHeight = result.lineCount
                    },
                )
            }
            // The gap under the header is 8 dp for an air-rating sensor that has a rating and 20
            // dp in every other case.
            if (value.iaqRating != null && value.isAirRatingSensor) {
                Spacer(modifier = Modifier.height(8.dp))
            } else {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        Column(
            modifier = Modifier.padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Sensor value and air quality status
            SensorValueText(sensorValue = value)
            // A status line needs all three conditions: an air-rating sensor, shouldShowIaq, and a
            // non-null rating.
            val rating = if (value.isAirRatingSensor && value.shouldShowIaq) {
                value.iaqRating
            } else {
                null
            }

            if (rating != null) {
                SensorStatusText(
                    modifier = Modifier
                        .let { modifier ->
                            val fixedSaturation = saturation
                            // The status text is passed through the saturation modifier only when
                            // the card has a saturation; a null saturation leaves the plain
                            // modifier.
                            if (fixedSaturation != null) {
                                modifier.saturation(fixedSaturation) ?: modifier
                            } else {
                                modifier
                            }
                        },
                    rating = rating,
                    color = rating.asTextColor(),
                )
            }
            // The 12 dp spacer stands in for the missing status line, so cards without a rating
            // keep similar spacing above the sparkline.
            if (rating == null) {
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
        // small graph
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The sparkline box is 35 dp tall and takes the row width the chevron leaves; with no
            // sparkline data it stays empty, so the chevron keeps its place at the end of the row.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 6.dp)
                    .height(35.dp),
            ) {
                if (values != null) {
                    // The sparkline gets the card's own click handler, so a tap on the graph has
                    // the same effect as a tap on the card.
                    Sparkline(
                        value = value,
                        values = values,
                        onClick = onSensorCardClick,
                    )
                }
            }
            ChevronIcon(
                modifier = Modifier
                    .padding(start = 10.dp, bottom = 10.dp),
            )
        }
    }
}

/*
 * The radon card. It lays out the sensor icon and heading, the first-reading
 * time with its progress bar, and the left and right card parts, stacked for
 * big fonts or side by side otherwise.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun RadonCard(
    radon: Float?,
    primary: SensorValue,
    secondary: SensorValue,
    time: SimpleTime?,
    values: SparklineSensorValues?,
    number: Int?,
    showLearnMore: Boolean,
    onRightClick: () -> Unit,
    onLeftClick: () -> Unit,
    onLearnMoreClicked: () -> Unit
) {
    // Unlike the small card, the radon card as a whole is not clickable; only its left and right
    // parts and the learn-more link take taps.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(ColorSystem.background.level2)
            .padding(top = 14.dp, bottom = 6.dp)
            .padding(horizontal = 12.dp)
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The icon follows the main value's type, which may be the long-term one, while the
            // title uses the short-term value's label.
            SensorImageRedesign(type = primary.sensorType)
            DeviceSensorHeaderText(
                value = secondary.sensorType.asShortLabel().asString(),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp)
                    .semantics { heading() })
        }
        Spacer(Modifier.height(13.dp))
        // A non-null time replaces the value parts with a first-readings view. The let block ends
        // in a Spacer call that returns Unit, so the run branch runs only when time is null.
        time?.let {
            // Whole hours take priority: 2 h 30 min reads in hours, and only below one hour is the
            // minute count shown, so 0 h 40 min gives the minutes text with 40.
            val text = if (it.hours > 0) {
                R.string.firstReadingsInHours.asString(it.hours)
            } else {
                R.string.firstReadingsInMinutes.asString(it.minutes)
            }
            Spacer(Modifier.height(3.dp))
            // The FlowRow lets the learn-more link move to a new line when it does not fit after
            // the countdown text.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
            ) {
                Text(
                    text = text,
                    color = ColorSystem.text.secondary,
                    overflow = TextOverflow.Clip,
                    style = MaterialTheme.typography.deviceListSubtitle2
                )
                // The link appears only when the caller allows it; SensorsGrid allows it for
                // devices on the RAVEN platform.
                if (showLearnMore) {
                    Text(
                        R.string.learnMore.asString(),
                        modifier = Modifier.clickable {
                            onLearnMoreClicked()
                        },
                        color = ColorSystem.text.action,
                        overflow = TextOverflow.Clip,
                        style = MaterialTheme.typography.deviceListSubtitle2
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            // The progress bar receives the same time that chose the text above, so the two stay
            // in step.
            FirstReadingProgressBar(time)
            Spacer(Modifier.height(10.dp))
        } ?: run {
            // At big fonts the two parts are stacked with a 12 dp gap and each takes its own
            // width; otherwise they split one row into equal halves, with 12 dp between them.
            if (isFontBig()) {
                RadonCardLeftPart(radon, primary, onLeftClick, number)
                Spacer(Modifier.height(12.dp))
                RadonCardRightPart(radon, secondary, values, onRightClick)
            } else {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    RadonCardLeftPart(radon, primary, onLeftClick, number, Modifier.weight(1f))
                    RadonCardRightPart(
                        radon,
                        secondary,
                        values,
                        onRightClick,
                        Modifier
                            .weight(1f)
                            .padding(start = 12.dp)
                    )
                }
            }
        }
    }
}

// Left side of the radon card: a clickable column with the "last X days" line, the sensor value
// and a row holding the air quality status.
@Composable
private fun RadonCardLeftPart(
    saturation: Float?,
    sensorValue: SensorValue,
    onClick: () -> Unit,
    lastDays: Int?,
    modifier: Modifier = Modifier,
) {
    // The whole column is a single tap target with an accessibility click label.
    Column(
        modifier = modifier.clickable(
            onClickLabel = asString(R.string.accessibilitySensorItemOnClickLabel),
            onClick = onClick,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null day count reads as 0 days.
        Text(
            text = asString(R.string.lastXDays, lastDays ?: 0),
            color = ColorSystem.text.tertiary,
            style = MaterialTheme.typography.deviceListCardSubtitle,
        )
        Spacer(modifier = Modifier.height(6.dp))
        SensorValueText(sensorValue = sensorValue)
        // The row keeps at least 24 dp of height whether or not a status is shown.
        Row(
            modifier = Modifier.heightIn(min = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val iaqRating: IaqRating? = sensorValue.iaqRating
            if (iaqRating != null) {
                // Unlike the small card, this part shows the status whenever a rating exists,
                // without checking isAirRatingSensor or shouldShowIaq.
                SensorStatusText(
                    modifier = saturation?.let { Modifier.saturation(it) } ?: Modifier,
                    rating = iaqRating,
                    color = iaqRating.asTextColor(),
                )
            }
        }
    }
}

/**
 * Draws 25 equal segments for hours 24 down to 0, left to right: hours above time.hours are in the
 * breeze colour, hours below it in grey, and the segment equal to time.hours is split by the
 * minutes.
 */
@Composable
private fun FirstReadingProgressBar(time: SimpleTime) {
    // The grey colour follows the light or dark theme, while the breeze colour is the same in
    // both.
    val isLight = LocalTheme.current == Theme.LIGHT
    val greyColor = if (isLight) CymetorColors.GREY_MERCURY else CymetorColors.STRONGHOLD
    val breezeColor = CymetorColors.BREEZE
    // For example, a time.minutes of 15 gives 45, and a time.minutes of 0 gives 0.
    val minutes: Float = if (time.minutes > 0) {
        val miutesPerHour = 60f
        (miutesPerHour - time.minutes)
    } else {
        0f
    }
    Row(
        modifier = Modifier
            .height(4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // Worked example for 3 h 15 min: segments 24 to 4 are breeze, segment 3 is breeze for its
        // first 45/60 = 75% and grey after that, and segments 2 to 0 are grey. Two gradient stops
        // at the same position give a hard edge rather than a blend. When the minutes are 0 the
        // stop is at 0, so that segment is all grey. An hours value outside 0 to 24 matches no
        // segment, so every segment gets a plain colour.
        for (index in 24 downTo 0) {
            if (index != time.hours) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (index > time.hours) { breezeColor } else {greyColor})
                        .fillMaxHeight()
                        .weight(1f)
                )
            } else {
                // The current hour is split into a filled and an empty part by the minutes
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            Brush.horizontalGradient(
                                0f to breezeColor,
                                (minutes / 60.0f to breezeColor),
                                (minutes / 60.0f to greyColor),
                            ),
                        )
                        .fillMaxHeight()
                        .weight(1f)
                )
            }
        }
    }
}

@Composable
private fun Sparkline(
    modifier: Modifier = Modifier,
    value: SensorValue,
    values: SparklineSensorValues,
    onClick: () -> Unit,
) {
    // One now() value feeds the time range, the age of the newest sample and the replacement
    // check, so all three agree within a single recomposition.
    val now = now()
    // The graph always covers the 24 hours ending at now.
    val timeRange = now.minus(24.hours)..now
    val lastPublicSensorValue = values.values.lastOrNull()
    // The age of the newest sample, now minus its timestamp, is turned into a saturation; with no
    // samples it is null and the modifier is used as given.
    val saturation = lastPublicSensorValue?.timestamp
        ?.let { timestamp -> now - timestamp }
        ?.toSaturation()
    // The result feeds both the graph and the filler points, so both work from the same data.
    val dataValues = values.replaceLastValueIfNewerThanHours(value, now = now)
    val saturationModifier = saturation?.let {
        modifier.saturation(saturation)
    } ?: modifier
    // Built again on every recomposition; the visible period and the largest time gap between
    // joined points both come from the DAY time span.
    val graphData = SparklineGraphState(
        graphTimeRange = timeRange,
        visibleTimePeriod = GraphTimeSpan.DAY.asVisibleGraphTimePeriod(),
        maxValueTimeGap = GraphTimeSpan.DAY.asSampleResolution()
            .asMaxGraphValueTimeGap(),
        sensorValues = dataValues,
        collectingValues = getCollectingValues(
            graphTimeRange = timeRange,
            sensorType = value.sensorType,
            values = dataValues.values,
        )
    )

    // Drawn at 80% alpha over the saturation modifier, filling the 35 dp box that the caller sets.
    SparkLineGraph(
        graphState = graphData,
        sensorType = value.sensorType,
        sensorUnit = value.unit,
        modifier = saturationModifier
            .alpha(0.8f)
            .fillMaxSize(),
        onClick = onClick,
    )
}

@Composable
internal fun CollectingFirstSamples() {
    // The composition is loaded from a raw resource and is null until it is ready.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.lottie_first_samples))
    // IterateForever loops the animation for as long as this placeholder stays on screen.
    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)
    // Uses the same rounded frame, margins and background as SyncToSeeSamples, so the two
    // placeholders look alike.
    Column(modifier = Modifier
        .padding(bottom = 8.dp)
        .padding(horizontal = 8.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .background(ColorSystem.background.level2), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(32.dp))
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier
                .width(96.dp)
                .height(40.dp),
            contentScale = ContentScale.FillWidth
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(style = MaterialTheme.typography.onboardingTitle.copy(fontWeight = FontWeight.Medium), text = R.string.collectingFirstSample.asString(), color = ColorSystem.text.primary, overflow = TextOverflow.Clip)
        Spacer(modifier = Modifier.height(8.dp))
        // maxLines = 1 with Clip cuts the hint off at the edge instead of wrapping it.
        Text(style = MaterialTheme.typography.hintbarText, text = R.string.collectingFirstSampleElapse.asString(), color = ColorSystem.text.secondary, overflow = TextOverflow.Clip, maxLines = 1)
        Spacer(modifier = Modifier.height(32.dp))
    }
}

@Composable
internal fun SyncToSeeSamples() {
    Column(modifier = Modifier
        .padding(bottom = 8.dp)
        .padding(horizontal = 8.dp)
        .fillMaxWidth()
        .clip(RoundedCornerShape(10.dp))
        .background(ColorSystem.background.level2), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(modifier = Modifier.height(32.dp))
        Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.TopStart) {
            // The icon has no content description, so screen readers announce only the text below
            // it.
            Image(modifier = Modifier.fillMaxSize(), imageVector = ImageVector.vectorResource(R.drawable.ic_arrows_clockwise_big), contentDescription = null, colorFilter = ColorFilter.tint(ColorPalette.NEUTRALS_600_CONGRUENCE), contentScale = ContentScale.Fit)
        }
        Spacer(modifier = Modifier.height(16.dp))
        Text(style = MaterialTheme.typography.onboardingTitle.copy(fontWeight = FontWeight.Medium), text = R.string.syncToSeeSamples.asString(), color = ColorSystem.text.primary, overflow = TextOverflow.Clip)
        Spacer(modifier = Modifier.height(32.dp))
    }
}

/**
 * Builds filler points that run from just before the earliest sample back to the start of the
 * graph range, all carrying that sample's value, and returns them in ascending time order.
 */
private fun getCollectingValues(
    graphTimeRange: ClosedRange<Instant>,
    sensorType: SensorType,
    values: List<SparklineSensorValue>
): List<SparklineSensorValue> {
    // Step between filler points: 1.2 h for short-term radon and 0.8 h for every other type.
    val allSampleDuration = when (sensorType) {
        SensorType.RADON_SHORT_TERM_AVG -> 1.2
        else -> 0.8
    }.toDuration(DurationUnit.HOURS)

    // Repeats the earliest sample's value backwards in time down to the start of the range
    val value = values.minByOrNull { it.timestamp }?.value ?: 0.0
    // The first filler point sits one step before the earliest sample. With no samples it starts
    // at the range end and the value is 0.0, so the whole range is filled with zeros.
    var instantTime = values.minByOrNull { it.timestamp }?.timestamp
        ?.minus(allSampleDuration) ?: graphTimeRange.endInclusive
    // The list is built newest first and then reversed, so the returned list runs forward in time.
    return mutableListOf<SparklineSensorValue>().apply {
        // Points are added only while they are strictly after the range start. Example: with the
        // earliest sample at now minus 2 h and 0.8 h steps, points fall at now minus 2.8 h, 3.6 h
        // and so on down to the step just after now minus 24 h. With no samples, a 24 h range
        // gives about 30 points at 0.8 h or about 20 at 1.2 h.
        while (instantTime > graphTimeRange.start) {
            add(SparklineSensorValue(instantTime, value))
            instantTime -= allSampleDuration
        }
    }.reversed()
}

/**
 * Defaults to the card title style and the primary text colour; onTextLayout is passed through so
 * SensorSmallCard can read the title's line count.
 */
@Composable
private fun DeviceSensorHeaderText(
    value: String,
    modifier: Modifier = Modifier,
    color: Color = ColorSystem.text.primary,
    style: TextStyle = MaterialTheme.typography.deviceListCartTitle,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    Text(
        text = value,
        modifier = modifier,
        color = color,
        style = style,
        onTextLayout = onTextLayout
    )
}

/**
 * fontScale is 1.0 at the default system text size. At 1.5 or more, for example 2.0, the grid
 * drops to one column and the radon parts stack, while 1.3 keeps the two-column layout.
 */
@Composable
private fun isFontBig() = LocalDensity.current.fontScale >= 1.5f

/**
 * Shows the formatted number and its unit label in a FlowRow, so the unit wraps under the number
 * when the two do not fit side by side in 100 dp.
 */
@Composable
private fun SensorValueText(sensorValue: SensorValue) {
    val label = formatValueNew(sensorValue.value, sensorValue.unit, sensorValue.sensorType)
    val textColor = ColorSystem.text.secondary
    // rowHeight is remembered without a key, so it survives a change of sensorValue in the same
    // slot; a value of 0.dp means not yet measured.
    val rowHeight = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // Once measured, the row keeps the height it had the first time
    val mod = when {
        // At big fonts the row fills the width and never records a height, so rowHeight stays 0
        // there.
        isFontBig() -> Modifier.fillMaxWidth()
        // First pass: a fixed 100 dp width and natural height, with onSizeChanged storing the
        // measured height for the branch below.
        rowHeight.value == 0.dp -> Modifier.width(100.dp)
            .onSizeChanged { size -> rowHeight.value = with(density) { size.height.toDp() } }
        else -> Modifier.height(rowHeight.value)
            .width(100.dp)
            .onSizeChanged { size -> rowHeight.value = with(density) { size.height.toDp() } }
    }
    FlowRow(
        mod,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(
            color = textColor,
            text = label,
            overflow = TextOverflow.Clip,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.deviceListCardValue,
        )
        // maxLines = 1 keeps the unit on one line, and an over-long unit is clipped rather than
        // wrapped.
        Text(
            text = sensorValue.unit.asLabel().asString(),
            color = textColor,
            maxLines = 1,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            style = MaterialTheme.typography.deviceListUnit,
            overflow = TextOverflow.Clip,
        )
    }
}

/**
 * Every caller passes rating.asTextColor() as the colour and applies any saturation through the
 * modifier; the text is the rating's label.
 */
@Composable
private fun SensorStatusText(
    modifier: Modifier = Modifier,
    rating: IaqRating,
    color: Color,
) {
    Text(
        modifier = modifier,
        color = color,
        style = MaterialTheme.typography.deviceListCardIaq,
        text = rating.asLabel(),
    )
}

@Preview
@Composable
private fun CardsPreview() {
    CymetorTheme {
    }
}

/**
 * Both previews pass empty values, so the device is the only input that changes the rendered grid.
 */
@Preview
@Composable
private fun SyncToSeeSamplesPreview() = CymetorTheme {
    // The callbacks are no-ops, so taps do nothing in the preview.
    val device = previewDevice(measurementStarted = now() - 30.toDuration(DurationUnit.MINUTES))
    // Empty values and no sparkline data mean the grid shows no sensor cards here.
    SensorsGrid(
        device = device,
        deviceSensorValue = previewEmptyValues(device),
        sparklineData = null,
        onSensorClicked = { _, _ -> },
        onSensorLongTermClicked = { _, _, _ -> },
        onRavenRadonLearnMoreClicked = {},
    )
}

@Preview
@Composable
private fun CollectingSamplesPreview() = CymetorTheme {
    // Same inputs as SyncToSeeSamplesPreview except measurementStarted, which is now instead of 30
    // minutes ago.
    val device = previewDevice(measurementStarted = now())
    SensorsGrid(
        device = device,
        deviceSensorValue = previewEmptyValues(device),
        sparklineData = null,
        onSensorClicked = { _, _ -> },
        onSensorLongTermClicked = { _, _, _ -> },
        onRavenRadonLearnMoreClicked = {},
    )
}

// Sample device for the previews; measurementStarted decides which empty state the grid shows.
private fun previewDevice(measurementStarted: Instant?) = Device(
    id = DeviceId.fromSerialNumber("2930000001"),
    type = DeviceType.WAVE_PLUS,
    home = Home("1234", "Oslo"),
    roomName = "Living room",
    measurementStarted = measurementStarted,
    isSetupNecessary = false,
)

// Values with nothing recorded yet, as a device has before its first samples arrive.
private fun previewEmptyValues(device: Device) = DeviceSensorValues(
    device = device,
    recorded = null,
    lastSampleRecorded = null,
    iaqRating = IaqRating.UNKNOWN,
    sensorValues = emptyList(),
)

// Builds a sensor value with random readings for previews; unsupported types and units are never picked.
internal fun previewRandomSensorValue(
    sensorType: SensorType = SensorType.entries.filter { it != SensorType.UNSUPPORTED }.random(Random),
    value: Double = Random.nextDouble(100.0),
    iaqRating: IaqRating = IaqRating.entries.random(Random),
    valueBarLevel: Double = Random.nextDouble(),
    unit: SensorUnit = SensorUnit.entries.filter { it != SensorUnit.UNSUPPORTED }.random(Random),
    isAirRatingSensor: Boolean = Random.nextBoolean(),
    daysUntilCalibrated: Int? = null,
    daysUntilEnabled: Int? = null,
): SensorValue =
    SensorValue(
        sensorType,
        value,
        unit,
        iaqRating,
        valueBarLevel,
        isAirRatingSensor,
        daysUntilCalibrated,
        daysUntilEnabled
    )

/**
 * Right side of the radon card: the last-24-hours value, its status and a sparkline, all inside
 * one tap target whose handler the sparkline shares.
 */
@Composable
private fun RadonCardRightPart(
    saturation: Float?,
    value: SensorValue,
    values: SparklineSensorValues?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This Column is the entire clickable area
    Column(
        modifier = modifier.clickable(
            onClickLabel = asString(R.string.accessibilitySensorItemOnClickLabel),
            onClick = onClick,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header and 6 dp gap match the left part, so the two values line up when the parts
        // sit side by side.
        Text(
            text = asString(R.string.last24h),
            style = MaterialTheme.typography.deviceListCardSubtitle,
            color = ColorSystem.text.tertiary,
        )

        Spacer(modifier = Modifier.height(6.dp))

        SensorValueText(value)

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Quality text
            val iaqRating = value.iaqRating
            if (iaqRating != null) {
                // The saturation modifier is applied first and the 10 dp bottom padding after it.
                SensorStatusText(
                    modifier = (saturation?.let { Modifier.saturation(it) } ?: Modifier).padding(bottom = 10.dp),
                    rating = iaqRating,
                    color = iaqRating.asTextColor(),
                )
            } else {
                // Without a rating, a 35 dp spacer keeps the sparkline from starting at the left
                // edge.
                Spacer(modifier = Modifier.width(35.dp))
            }
            // Sparkline
            Box(modifier = Modifier.weight(1f).padding(start = 2.dp).height(35.dp), contentAlignment = Alignment.Center) {
                // With no sparkline data the centred box stays empty, so the chevron keeps its
                // place at the end of the row.
                if (values != null) {
                    Sparkline(value = value, values = values, onClick = onClick)
                }
            }
            // Arrow
            ChevronIcon(
                modifier = Modifier.padding(start = 10.dp, bottom = 10.dp),
            )
        }
    }
}

// Trailing arrow of the sensor cards; decorative, the card itself carries the click label.
@Composable
private fun ChevronIcon(modifier: Modifier = Modifier) {
    Icon(
        painter = painterResource(id = R.drawable.ic_chevron_right),
        contentDescription = null,
        modifier = modifier,
        tint = ColorSystem.text.secondary,
    )
}
