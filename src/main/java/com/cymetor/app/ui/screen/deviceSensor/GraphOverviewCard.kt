/*
 * Builds the summary card shown above a sensor graph. One overload summarises a whole overview
 * state with its average and min-max range. The other describes a single selected graph point, and
 * its text depends on the point's segment area state. Both overloads work out a date line, a
 * title, an optional details line and colours, then pass them to one private body. That body draws
 * an outlined card with a rounded status indicator beside a column of text. Only the
 * selected-point overload passes a click handler and a computed border colour.
 */
package com.cymetor.app.ui.screen.deviceSensor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.cymetor.app.R
import com.cymetor.app.convert.asFormattedDate
import com.cymetor.app.convert.formatValue
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OutlinedThemedCard
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SegmentSensorValue
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.Threshold
import com.cymetor.shared.domain.model.ThresholdLevel
import com.cymetor.shared.ui.screen.deviceSensor.GraphOverviewState
import com.cymetor.shared.ui.screen.deviceSensor.SegmentAreaState
import com.cymetor.shared.ui.screen.deviceSensor.SelectedGraphValue
import com.cymetor.shared.util.dateTime.DateFormatterType
import com.cymetor.shared.util.dateTime.now

/**
 * Overview variant. When state is null, both formatted values are null and orEmpty turns them into
 * "". Each title is then just its label followed by a trailing space, and the indicator gets a
 * null threshold level.
 */
@Composable
@Suppress("LongParameterList")
fun GraphOverviewCard(
    showColors: Boolean,
    sensorType: SensorType,
    dateFormatterType: DateFormatterType,
    state: GraphOverviewState?,
) {
    // The date line does not depend on state, so it is shown even when state is null.
    val formattedDateFromInterval = dateFormatterType.asFormattedDate()
    val formattedValue = state?.let {
        formatValue(
            value = it.average,
            sensorUnit = it.sensorUnit,
            sensorType = it.sensorType
        )
    }
    // For the preview state, this is the average label, a space, then formatValue applied to 24.0
    // with unit C and type TEMP.
    val averageTitle = asString(resId = R.string.deviceSensorGraphOverviewAverage).plus(" ${formattedValue.orEmpty()}")

    // For min 22.0 and max 28.0, formatValueRange yields the formatted 22.0, then " - ", then the
    // formatted 28.0.
    val formattedRange = state?.let {
        formatValueRange(
            unit = it.sensorUnit,
            type = it.sensorType,
            lowValue = it.min,
            highValue = it.max
        )
    }
    val rangeTitle = asString(resId = R.string.deviceSensorGraphOverviewRange).plus(" ${formattedRange.orEmpty()}")
    // Only the average threshold level drives this colour. In this overload the border is always
    // the fixed theme border colour.
    val indicatorColor = DeviceSensorsColor.forOverviewIndicator(
        showColors = showColors,
        averageThresholdLevel = state?.averageThresholdLevel,
        sensorType = sensorType,
    )
    // onClick is left at its null default here, so unlike the selected-point variant this card
    // gets no click handler.
    GraphOverviewCardBody(
        dateRangeText = formattedDateFromInterval,
        titleText = averageTitle,
        detailsText = rangeTitle,
        borderColor = CymetorColors.OutlinedThemedCard.BORDER_COLOR,
        statusColor = indicatorColor,
        borderWidth = Size.OUTLINE_CARD_BORDER,
    )
}

/**
 * Selected-point variant. The segment area state of the selected value picks the date format, the
 * title, the details line and the colours.
 */
@Composable
fun GraphOverviewCard(
    showColors: Boolean,
    timeSpan: GraphTimeSpan,
    sensorType: SensorType,
    dateFormatterType: DateFormatterType,
    selectedValue: SelectedGraphValue,
    radonValues: SegmentSensorValues?,
    device: Device?,
    onClick: () -> Unit,
) {
    // For any state other than NONE, a DateInterval formatter is copied with type DAYS_INTERVAL.
    // Other formatter kinds fail the safe cast, so the elvis keeps them unchanged.
    val dateType = when (selectedValue.sensorValue.segmentAreaState) {
        SegmentAreaState.COLLECTING,
        SegmentAreaState.COLLECTED,
        SegmentAreaState.UNAVAILABLE,
        -> (dateFormatterType as? DateFormatterType.DateInterval)?.copy(
            type = DateFormatterType.DateInterval.Type.DAYS_INTERVAL
        ) ?: dateFormatterType

        SegmentAreaState.NONE -> dateFormatterType
    }
    val dateRange = dateType.asFormattedDate()

    // NONE shows the point's value or average. COLLECTING and COLLECTED share one title, and
    // UNAVAILABLE has its own.
    val titleText = when (selectedValue.sensorValue.segmentAreaState) {
        SegmentAreaState.NONE -> getAverageText(
            unit = selectedValue.sensorUnit,
            type = selectedValue.sensorType,
            segmentValue = selectedValue.sensorValue,
            timeSpan = timeSpan,
        )

        SegmentAreaState.COLLECTING, SegmentAreaState.COLLECTED -> asString(R.string.collectingInitialValuesGraphTitle)
        SegmentAreaState.UNAVAILABLE -> asString(R.string.unavailableDataGraphTitle)
    }

    val detailsText = when (selectedValue.sensorValue.segmentAreaState) {
        // For NONE the details come from the time span: a range, a one-hour delay note, or null,
        // which hides the details line.
        SegmentAreaState.NONE -> getRangeTextOrNull(
            unit = selectedValue.sensorUnit,
            type = selectedValue.sensorType,
            segmentValue = selectedValue.sensorValue,
            timeSpan = timeSpan,
            device = device,
        )

        // A null device or a null durationToFirstRadonSample gives null, so no details line is
        // drawn. With hours 2 the hours subtitle is used with 2. With hours 0 the minutes subtitle
        // is used with the minutes value.
        SegmentAreaState.COLLECTING -> device?.durationToFirstRadonSample?.let {
            if (it.hours > 0) {
                asString(R.string.collectingInitialValuesInHoursGraphSubtitle, it.hours)
            } else {
                asString(R.string.collectingInitialValuesInMinutesGraphSubtitle, it.minutes)
            }
        }

        SegmentAreaState.COLLECTED -> asString(R.string.collectedInitialValuesGraphSubtitle)
        SegmentAreaState.UNAVAILABLE -> asString(R.string.unavailableDataGraphSubtitle)
    }

    // Border and indicator colours get identical inputs, including radonValues, which may be null.
    val borderColor = DeviceSensorsColor.forSelectedValueCardBorder(
        showColors = showColors,
        value = selectedValue.sensorValue.value,
        sensorType = sensorType,
        segmentSensorValues = radonValues,
        segmentAreaState = selectedValue.sensorValue.segmentAreaState,
    )
    val indicatorColor = DeviceSensorsColor.forSelectedValueIndicator(
        showColors = showColors,
        value = selectedValue.sensorValue.value,
        sensorType = sensorType,
        segmentSensorValues = radonValues,
        segmentAreaState = selectedValue.sensorValue.segmentAreaState,
    )

    // Unlike the overview variant, this uses the graph-specific border width and passes the click
    // handler through.
    GraphOverviewCardBody(
        dateRangeText = dateRange,
        titleText = titleText,
        detailsText = detailsText,
        borderColor = borderColor,
        statusColor = indicatorColor,
        borderWidth = Size.Graph.OVER_VIEW_CARD_BORDER,
        onClick = onClick,
    )
}

/**
 * Shared body for both variants. A null detailsText drops the third text line, and a null onClick
 * is passed straight to OutlinedThemedCard.
 */
@Composable
private fun GraphOverviewCardBody(
    dateRangeText: String,
    titleText: String,
    detailsText: String?,
    borderWidth: Dp,
    borderColor: Color,
    statusColor: Color,
    onClick: (() -> Unit)? = null,
) {
    // Padding comes before background in the chain, so the surface colour fills only the area
    // inside the top and bottom padding.
    OutlinedThemedCard(
        modifier = Modifier
            .padding(
                top = Size.Graph.BOTTOM_PADDING,
                bottom = Size.SPACING,
            )
            .background(MaterialTheme.colorScheme.surface),
        onClick = onClick,
        borderWidth = borderWidth,
        borderColor = borderColor,
    ) {
        // Vertical double spacing inside the card keeps the text block and the indicator off the
        // card edges.
        ConstraintLayout(
            modifier = Modifier
                .align(Alignment.Start)
                .padding(
                    top = Size.DOUBLE_SPACING,
                    bottom = Size.DOUBLE_SPACING,
                ),
        ) {
            GraphOverviewConstraintLayoutContent(
                statusColor = statusColor,
                detailsText = detailsText,
                dateRangeText = dateRangeText,
                titleText = titleText,
            )
        }
    }
}

/**
 * A status indicator at the start, as tall as the text block beside it: the date range, the title
 * and, when there is one, the details line.
 */
@Composable
private fun ConstraintLayoutScope.GraphOverviewConstraintLayoutContent(
    statusColor: Color,
    detailsText: String?,
    dateRangeText: String,
    titleText: String,
) {
    // The indicator's constraints take the data reference, so its placement and size are tied to
    // the text column rather than fixed.
    val (indicator, data) = createRefs()
    // The Box has no content of its own, so its size comes only from the constraints. The 50
    // percent corner radius rounds its short ends fully.
    Box(
        modifier = Modifier
            .constrainAs(indicator, IndicatorConstraints(data))
            .background(statusColor, RoundedCornerShape(percent = 50))
    )
    Column(modifier = Modifier.constrainAs(data, ContentWidthConstraints)) {
        Text(
            text = dateRangeText,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Text(text = titleText, style = MaterialTheme.typography.titleMedium)
        // A null detailsText leaves just the date and title lines.
        detailsText?.let { Text(text = it, style = MaterialTheme.typography.bodyMedium) }
    }
}

/**
 * Formats both ends with the same unit and type and joins them with " - ". The order is not
 * checked, so a low value above the high value is shown as given.
 */
@Composable
private fun formatValueRange(
    unit: SensorUnit,
    type: SensorType,
    lowValue: Double,
    highValue: Double,
) = buildString {
    append(formatValue(lowValue, unit, type))
    append(" - ")
    append(formatValue(highValue, unit, type))
}

/**
 * THREE_HOURS and DAY use the value label, and every other span uses the average label. For
 * example, WEEK with 25.0 gives the average label, a space, then the formatted 25.0.
 */
@Composable
private fun getAverageText(
    unit: SensorUnit,
    type: SensorType,
    segmentValue: SegmentSensorValue,
    timeSpan: GraphTimeSpan,
): String {
    val value = formatValue(segmentValue.value, unit, type)
    val label = when (timeSpan) {
        GraphTimeSpan.THREE_HOURS,
        GraphTimeSpan.DAY,
        -> asString(R.string.deviceSensorGraphOverviewValue)

        else -> asString(R.string.deviceSensorGraphOverviewAverage)
    }
    return buildString {
        append(label)
        append(" ")
        append(value)
    }
}

/**
 * DAY always gives null. THREE_HOURS gives the delay note only when a device is present and
 * hasSampleDelayUpTo1Hour is true, and null otherwise. Any other span gives the range label
 * followed by the formatted low-high range.
 */
@Composable
private fun getRangeTextOrNull(
    unit: SensorUnit,
    type: SensorType,
    segmentValue: SegmentSensorValue,
    timeSpan: GraphTimeSpan,
    device: Device?
): String? = when (timeSpan) {
    GraphTimeSpan.THREE_HOURS,
    GraphTimeSpan.DAY,
    -> if (timeSpan == GraphTimeSpan.THREE_HOURS && device != null && device.hasSampleDelayUpTo1Hour) {
        asString(R.string.deviceSensorGraph1HourDelay)
    } else {
        null
    }

    else -> buildString {
        // With the preview's WEEK span, this produces the range label, a space, then the formatted
        // 22.0 " - " formatted 28.0.
        append(asString(R.string.deviceSensorGraphOverviewRange))
        append(" ")
        append(
            formatValueRange(
                unit = unit,
                type = type,
                lowValue = segmentValue.lowValue,
                highValue = segmentValue.highValue,
            )
        )
    }
}

/**
 * Renders both variants in a column for design-time preview, using temperature in C and a JUST_NOW
 * constant date formatter.
 */
@Preview
@Composable
private fun GraphOverviewPreview() {
    val sensorType = SensorType.TEMP
    CymetorTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Overview variant with an average of 24.0 at HIGH_WARN, which drives the indicator
            // colour.
            GraphOverviewCard(
                state = GraphOverviewState(
                    sensorUnit = SensorUnit.C,
                    sensorType = SensorType.TEMP,
                    min = 22.0,
                    max = 28.0,
                    average = 24.0,
                    averageThresholdLevel = ThresholdLevel.HIGH_WARN,
                ),
                sensorType = sensorType,
                dateFormatterType = DateFormatterType.Constant(type = DateFormatterType.Constant.Type.JUST_NOW),
                showColors = true,
            )
            // Selected-point variant for a WEEK span with device null, so no delay note or
            // collecting subtitle can appear. The JUST_NOW formatter is a Constant, so the
            // DAYS_INTERVAL copy never applies here.
            GraphOverviewCard(
                sensorType = sensorType,
                showColors = true,
                timeSpan = GraphTimeSpan.WEEK,
                dateFormatterType = DateFormatterType.Constant(type = DateFormatterType.Constant.Type.JUST_NOW),
                selectedValue = SelectedGraphValue(
                    sensorUnit = SensorUnit.C,
                    sensorType = SensorType.TEMP,
                    sensorValue = SegmentSensorValue(
                        timestamp = now(),
                        value = 25.0,
                        highValue = 28.0,
                        lowValue = 22.0,
                        thresholdBreached = ThresholdLevel.HIGH,
                    ),
                    xPos = 450f,
                    yPos = 300f,
                ),
                radonValues = SegmentSensorValues(
                    unit = SensorUnit.C,
                    sensor = sensorType,
                    thresholds = listOf(
                        Threshold(value = 24.0, thresholdLevel = ThresholdLevel.HIGH),
                        Threshold(value = 22.0, thresholdLevel = ThresholdLevel.HIGH_WARN),
                        Threshold(value = 18.0, thresholdLevel = ThresholdLevel.LOW_WARN),
                        Threshold(value = 15.0, thresholdLevel = ThresholdLevel.LOW),
                    ),
                    values = emptyList(),
                ),
                device = null,
                onClick = noOpFunction(),
            )
        }
    }
}
