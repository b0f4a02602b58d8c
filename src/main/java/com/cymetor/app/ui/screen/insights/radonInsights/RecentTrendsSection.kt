/*
 * Renders a radon-trends card that compares the previous and current period averages of a
 * DiagnosticsAdviceTrend as two vertical bars, with titles, date ranges, an arrow between the bars
 * and notes about data gaps. RecentTrendsSection is the entry point. It derives each bar's scale
 * from the two values and gets the labels and dates from the period and missingDays. It then hands
 * each element to RecentTrendsBar, taking the colour from getRecentTrendsBarColor and the value
 * text from getDisplaySensorValue. When hasAnySignificantGaps() is true, both bars are drawn at
 * full height and the arrow, divider and description are left out. Through isMissingToday,
 * missingDays moves the date window back and switches the title strings.
 */
package com.cymetor.app.ui.screen.insights.radonInsights

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.body
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.compose.measureTextHeight
import com.cymetor.shared.converter.asLocalDateTime
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrend
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrendPeriod
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendElement
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.ui.screen.insights.hasAnyPartialGaps
import com.cymetor.shared.ui.screen.insights.hasAnySignificantGaps
import com.cymetor.shared.ui.screen.insights.hasPartialGaps
import com.cymetor.shared.ui.screen.insights.hasSignificantGaps
import com.cymetor.shared.util.dateTime.now

import java.time.format.DateTimeFormatter

import kotlin.math.atan
import kotlin.math.min

import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.toJavaLocalDateTime

/**
 * Two-digit, zero-padded day of month, so the fifth day prints as "05"; shared by every date label
 * this file builds.
 */
private val dayOfMonthFormatter = DateTimeFormatter.ofPattern("dd")

/**
 * The card is drawn in a fixed order: section title, card title, optional significant-gap text,
 * then the bars with the arrow laid over them, then optional partial-gap text, then the divider
 * and description. The caller's modifier is applied to both SectionTitle and the card Column, so
 * any padding it carries is applied to each of them separately.
 */
@Composable
fun RecentTrendsSection(
    modifier: Modifier,
    missingDays: Int,
    adviceTrend: DiagnosticsAdviceTrend,
    radonUnit: RadonUnit
) {
    val previousValue = adviceTrend.previousPeriodElement.value
    val currentValue = adviceTrend.currentPeriodElement.value
    
    // Both flags are computed once and reused below. The significant-gap flag decides scaling, the
    // arrow, the footnote and the description, and it is also passed into each value label.
    val hasAnySignificantGaps = adviceTrend.hasAnySignificantGaps()
    val hasAnyPartialGaps = adviceTrend.hasAnyPartialGaps()

    // Both pairs are ordered (previous, current) and use the same missingDays, so the titles and
    // the date ranges change together when today's data is missing.
    val (previousPeriodTitle, currentPeriodTitle) = getRecentTrendsBarPeriodTitles(adviceTrend.period, missingDays)
    val (previousPeriodDate, currentPeriodDate) = getRecentTrendsBarPeriodDates(adviceTrend.period, missingDays)

    // The larger value gets scale 1 and the smaller gets the ratio, floored at 0.2 so that a tiny
    // or zero bar stays visible. For example, previous 50 and current 100 give previousScale 0.5
    // and currentScale 1, while previous 10 and current 100 give 0.1, which is raised to 0.2. With
    // significant gaps, both bars are forced to 1 so that no comparison is implied.
    val previousScale =
        if (hasAnySignificantGaps || previousValue >= currentValue) {
            1f
        } else {
            (previousValue / currentValue).toFloat().coerceAtLeast(0.2f)
        }
    // Mirror of previousScale. The ratio is only computed when this value is the smaller one, so
    // the divisor is the larger value. The equal case gives both bars 1.
    val currentScale =
        if (hasAnySignificantGaps || currentValue >= previousValue) {
            1f
        } else {
            (currentValue / previousValue).toFloat().coerceAtLeast(0.2f)
        }

    // Text and card colours follow LocalTheme; Theme is matched exhaustively, so adding a theme
    // value requires a new branch here.
    val theme = LocalTheme.current
    val primaryTextColor =
        when (theme) {
            Theme.LIGHT -> CymetorColors.SHARK
            Theme.DARK -> CymetorColors.PURITY
        }
    val sectionBackgroundColor =
        when (theme) {
            Theme.LIGHT -> CymetorColors.CONCRETE
            Theme.DARK -> CymetorColors.DARK_MODE_SURFACE
        }

    // Drawn outside the card Column, so the icon and heading sit above the rounded background
    // rather than inside it.
    SectionTitle(
        modifier = modifier,
        iconRes = R.drawable.ic_trends,
        textRes = R.string.insightsRadonTrendsTitle,
        color = primaryTextColor
    )

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Size.CARD_CORNER_RADIUS))
            .background(sectionBackgroundColor)
            .padding(Size.TRIPLE_SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = adviceTrend.title,
            color = primaryTextColor,
            style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold),
            textAlign = TextAlign.Center
        )

        // The significant-gap explanation is shown only when the flag is set and the text is
        // non-empty, so a blank string adds no extra spacer.
        if (hasAnySignificantGaps && adviceTrend.significantGapsText.isNotEmpty()) {
            Spacer(modifier = Modifier.height(Size.SPACING))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = adviceTrend.significantGapsText,
                color = primaryTextColor,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Spacer(modifier = Modifier.height(Size.TRIPLE_SPACING))

        // Both styles use DEVICE_NAME_FONT_SIZE. The same textStyle is measured again below to
        // size the arrow offset, so changing it moves the arrow as well.
        val textStyle = MaterialTheme.typography.body.copy(fontSize = Size.InsightsScreen.RadonCard.DEVICE_NAME_FONT_SIZE)
        val dateTextStyle = MaterialTheme.typography.bodySmall.copy(
            fontSize = Size.InsightsScreen.RadonCard.DEVICE_NAME_FONT_SIZE,
            fontWeight = FontWeight.W400
        )
        val barWidth = Size.InsightsScreen.RadonCard.TREND_BAR_WIDTH
        val barHeight = Size.InsightsScreen.RadonCard.TREND_BAR_HEIGHT
        // The Box stacks the arrow on top of the bar Row. The arrow is aligned to the Box's bottom
        // centre and then lifted by padding that RecentTrendsArrow computes.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            // Bottom alignment makes bars of different scale share a baseline, so their heights
            // can be compared directly.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.Center
            ) {
                // Per-element gap flags decide each bar's own label, while the shared
                // hasAnySignificantGaps decides whether the asterisk may be added.
                val hasSignificantGapsPriorPeriod = adviceTrend.previousPeriodElement.hasSignificantGaps()
                val hasPartialGapsPriorPeriod = adviceTrend.previousPeriodElement.hasPartialGaps()
                RecentTrendsBar(
                    modifier = Modifier.padding(end = Size.SPACING),
                    barWidth = barWidth,
                    barMaxHeight = barHeight,
                    scale = previousScale.toDouble(),
                    barColor = getRecentTrendsBarColor(adviceTrend.previousPeriodElement),
                    titleColor = primaryTextColor,
                    title = previousPeriodTitle,
                    titleStyle = textStyle,
                    date = previousPeriodDate,
                    dateStyle = dateTextStyle,
                    sensorValue = getDisplaySensorValue(previousValue, radonUnit, hasSignificantGapsPriorPeriod, hasAnySignificantGaps, hasPartialGapsPriorPeriod),
                    radonUnit = radonUnit
                )
                // The horizontal gap between the bars is where the arrow is drawn.
                Spacer(modifier = Modifier.width(Size.SPACING * 5))
                val hasSignificantGapsCurrentPeriod = adviceTrend.currentPeriodElement.hasSignificantGaps()
                val hasPartialGapsCurrentPeriod = adviceTrend.currentPeriodElement.hasPartialGaps()
                RecentTrendsBar(
                    modifier = Modifier.padding(start = Size.SPACING),
                    barWidth = barWidth,
                    barMaxHeight = barHeight,
                    scale = currentScale.toDouble(),
                    barColor = getRecentTrendsBarColor(adviceTrend.currentPeriodElement),
                    titleColor = primaryTextColor,
                    title = currentPeriodTitle,
                    titleStyle = textStyle,
                    date = currentPeriodDate,
                    dateStyle = dateTextStyle,
                    sensorValue = getDisplaySensorValue(currentValue, radonUnit, hasSignificantGapsCurrentPeriod, hasAnySignificantGaps, hasPartialGapsCurrentPeriod),
                    radonUnit = radonUnit
                )
            }

            // The arrow is only drawn when the bars reflect real ratios. With significant gaps,
            // both bars are at scale 1 and no arrow appears. textHeight adds the measured title
            // height to the measured height of one empty date line.
            if (!hasAnySignificantGaps) {
                RecentTrendsArrow(
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .offset(x = Size.HALF_SPACING * -1),
                    barHeight = barHeight,
                    textHeight = (measureTextHeight(previousPeriodTitle, textStyle) +
                        measureTextHeight("", dateTextStyle)).dp, // reserving space for the date
                    previousScale = previousScale.toDouble(),
                    currentScale = currentScale.toDouble()
                )
            }
        }

        // The partial-gap note appears only when there are no significant gaps. It is the footnote
        // for the " *" that getDisplaySensorValue adds to values.
        if (!hasAnySignificantGaps && hasAnyPartialGaps && adviceTrend.partialGapsText.isNotEmpty()) {
            Spacer(modifier = Modifier.height(Size.TRIPLE_SPACING))
            Text(
                modifier = Modifier.fillMaxWidth(),
                text = adviceTrend.partialGapsText,
                color = primaryTextColor,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Spacer(modifier = Modifier.height(Size.SPACING + Size.HALF_SPACING))
        // The divider and description are hidden entirely when significant gaps exist. The spacer
        // above still runs, so the card keeps its bottom spacing.
        if (!hasAnySignificantGaps) {
            HorizontalDivider(
                thickness = 1.dp,
                color = CymetorColors.GREY_MERCURY
            )
            Spacer(modifier = Modifier.height(Size.SPACING + Size.HALF_SPACING))
            Text(
                text = adviceTrend.description,
                color = primaryTextColor,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Picks a string pair for the period. A positive missingDays selects the Previous/Current
 * resources, and otherwise the Last/This resources are used. The when over the period covers every
 * value, so a new period value requires a new branch.
 */
@Composable
private fun getRecentTrendsBarPeriodTitles(period: DiagnosticsAdviceTrendPeriod, missingDays: Int): Pair<String, String> {
    // Null, zero and negative counts all count as not missing, as defined by isMissingToday at the
    // end of the file.
    val isMissingToday = missingDays.isMissingToday()
    return when (period) {
        DiagnosticsAdviceTrendPeriod.WEEK -> {
            if (isMissingToday) {
                Pair(
                    R.string.insightsRadonTrendsPeriodWeekPrevious.asString(),
                    R.string.insightsRadonTrendsPeriodWeekCurrent.asString()
                )
            } else {
                Pair(
                    R.string.insightsRadonTrendsPeriodWeekLast.asString(), R.string.insightsRadonTrendsPeriodWeekThis.asString()
                )
            }
        }

        DiagnosticsAdviceTrendPeriod.TWO_WEEKS -> {
            if (isMissingToday) {
                Pair(
                    R.string.insightsRadonTrendsPeriodTwoWeeksPrevious.asString(),
                    R.string.insightsRadonTrendsPeriodTwoWeeksCurrent.asString()
                )
            } else {
                Pair(
                    R.string.insightsRadonTrendsPeriodTwoWeeksLast.asString(), R.string.insightsRadonTrendsPeriodTwoWeeksThis.asString()
                )
            }
        }

        DiagnosticsAdviceTrendPeriod.MONTH -> {
            if (isMissingToday) {
                Pair(
                    R.string.insightsRadonTrendsPeriodMonthPrevious.asString(),
                    R.string.insightsRadonTrendsPeriodMonthCurrent.asString()
                )
            } else {
                Pair(
                    R.string.insightsRadonTrendsPeriodMonthLast.asString(), R.string.insightsRadonTrendsPeriodMonthThis.asString()
                )
            }
        }
    }
}

/**
 * Builds the two date labels by stepping back from now. For WEEK with missingDays 0 and now on day
 * 20: the current range is day 13 to now, and the previous range is day 6 to day 13. The boundary
 * day appears in both labels.
 */
@Composable
private fun getRecentTrendsBarPeriodDates(
    period: DiagnosticsAdviceTrendPeriod,
    missingDays: Int
): Pair<String, String> {
    // MONTH steps back by one calendar month rather than a fixed count of days, so its ranges vary
    // in length from month to month.
    val days: Int
    val unit: DateTimeUnit
    when(period){
        DiagnosticsAdviceTrendPeriod.WEEK -> {
            days = 7
            unit = DateTimeUnit.DAY
        }
        DiagnosticsAdviceTrendPeriod.TWO_WEEKS -> {
            days = 14
            unit = DateTimeUnit.DAY
        }
        DiagnosticsAdviceTrendPeriod.MONTH -> {
            days = 1
            unit = DateTimeUnit.MONTH
        }
    }

    // The system default zone is used both for the arithmetic and for formatting, so the day
    // boundaries follow the device's local calendar.
    val timezone = TimeZone.currentSystemDefault()
    // The window ends missingDays before now. With missingDays 2 and now on day 20, the current
    // range ends on day 18.
    val today = now().minus(missingDays, DateTimeUnit.DAY, timezone)
    // The previous period ends where the current one starts, and it starts one more step back.
    val previousPeriodEnd = today.minus(days, unit, timezone)
    val previousPeriodStart = previousPeriodEnd.minus(days, unit, timezone)
    // Only the current label gets isToday true and the real missingDays. The previous label passes
    // null, which isMissingToday treats as zero.
    return Pair(
        getRecentTrendsBarPeriodDates(
            periodStart = previousPeriodStart,
            periodEnd = previousPeriodEnd,
            zone = timezone,
            isToday = false,
            missingDays = null
        ),
        getRecentTrendsBarPeriodDates(
            periodStart = previousPeriodEnd,
            periodEnd = today,
            zone = timezone,
            isToday = true,
            missingDays = missingDays
        )
    )
}

/**
 * Formats one range as "start – end" joined by an en dash. The day alone is used for the start
 * when both ends fall in the same month; otherwise the month name is added. The end always carries
 * a month, unless it is replaced by the Today string.
 */
@Composable
private fun getRecentTrendsBarPeriodDates(
    periodStart: Instant,
    periodEnd: Instant,
    zone: TimeZone,
    missingDays: Int?,
    isToday: Boolean
): String {
    val start = periodStart.asLocalDateTime(zone)
    val end = periodEnd.asLocalDateTime(zone)
    val result = mutableListOf<String>()

    val startDay = dayOfMonthFormatter.format(start.toJavaLocalDateTime())
    val endDay = dayOfMonthFormatter.format(end.toJavaLocalDateTime())

    if (start.monthNumber != end.monthNumber || isToday) { // if the interval consists of two months, we need to add month name to start too
        result.add("$startDay ${start.month.asString()}")
    } else {
        result.add(startDay)
    }

    // The end becomes the Today string only for the current range when no days are missing. With
    // missingDays 2, it shows the shifted day and month instead, since the range no longer reaches
    // today.
    result.add(
        if (isToday && !missingDays.isMissingToday()) {
            R.string.insightsRadonTrendsToday.asString()
        } else {
            "$endDay ${end.month.asString()}"
        }
    )
    // For example, a same-month previous range gives "06 – 13" plus the month, while the current
    // range with nothing missing gives "13", the month, then the Today text.
    return result.joinToString(" – ")
}

/**
 * Draws one column, top to bottom: value, unit, the bar, the title and the date. Only the bar's
 * height depends on scale, so all other rows keep their height across both bars.
 */
@Composable
private fun RecentTrendsBar(
    barWidth: Dp,
    barMaxHeight: Dp,
    scale: Double,
    barColor: Color,
    titleColor: Color,
    title: String,
    titleStyle: TextStyle,
    date: String,
    dateStyle: TextStyle,
    sensorValue: String,
    radonUnit: RadonUnit,
    modifier: Modifier = Modifier
) {
    // The unit label follows radonUnit exhaustively and is dimmed to half alpha below, like the
    // date.
    val unit =
        when (radonUnit) {
            RadonUnit.BQ -> R.string.sensorUnitBq
            RadonUnit.PCI -> R.string.sensorUnitPci
        }.asString()
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = sensorValue,
            color = titleColor,
            style = MaterialTheme.typography.body.copy(fontSize = Size.InsightsScreen.RadonCard.TREND_BAR_SENSOR_FONT_SIZE),
            fontWeight = FontWeight.W600
        )
        Text(
            text = unit,
            color = titleColor.copy(alpha = 0.5f),
            style = MaterialTheme.typography.body.copy(
                fontSize = Size.InsightsScreen.RadonCard.TREND_BAR_UNIT_FONT_SIZE,
                fontWeight = FontWeight.W400
            )
        )
        Spacer(modifier = Modifier.height(Size.SPACING * 1.5f))
        // The height is barMaxHeight times scale, so a scale of 0.2 gives one fifth of
        // TREND_BAR_HEIGHT. A corner radius equal to the full width makes both ends fully rounded.
        Box(
            modifier =
                Modifier
                    .width(barWidth)
                    .height(barMaxHeight * scale.toFloat())
                    .clip(RoundedCornerShape(barWidth))
                    .background(barColor)
        )
        Spacer(modifier = Modifier.height(Size.SPACING * 1.5f))
        Text(
            text = title,
            color = titleColor,
            style = titleStyle,
            fontWeight = FontWeight.W600
        )
        Text(
            text = date,
            color = titleColor.copy(alpha = 0.5f),
            style = dateStyle
        )
    }
}

/**
 * Places a tinted arrow image between the bars, tilted according to how different the two scales
 * are.
 */
@Composable
private fun RecentTrendsArrow(
    modifier: Modifier,
    barHeight: Dp,
    textHeight: Dp,
    previousScale: Double,
    currentScale: Double
) {
    val theme = LocalTheme.current
    val backgroundColor =
        when (theme) {
            Theme.LIGHT -> CymetorColors.GREY_NEVADA
            Theme.DARK -> CymetorColors.GREY_MERCURY
        }
    val arrowVector = ImageVector.vectorResource(R.drawable.arrow_radon_trends)
    // The rise is the height difference between the bars minus one SPACING, and the run is the
    // vector's default width; atan turns this ratio into an angle. Equal scales give a small
    // negative tilt from the SPACING term. A taller previous bar gives a positive angle.
    val angle = atan((barHeight * (previousScale - currentScale).toFloat() - Size.SPACING) / arrowVector.defaultWidth)

    // The bottom padding lifts the arrow above the text rows, plus the shorter bar's height, but
    // by no less than half of barHeight. For example, scales 0.2 and 1 give 0.5 times barHeight
    // plus textHeight. The atan result is multiplied by 50 and passed to rotate.
    Image(
        modifier =
            modifier
                .padding(
                    bottom = (barHeight * min(previousScale, currentScale).coerceAtLeast(0.5).toFloat()) + textHeight
                )
                .rotate(50f * angle),
        imageVector = arrowVector,
        alignment = Alignment.Center,
        contentDescription = "",
        colorFilter = ColorFilter.tint(backgroundColor)
    )
}

/**
 * Builds the label shown above a bar. BQ values are truncated to an integer, so 150.9 becomes
 * "150". PCI values use Float's toString, so 150.0 becomes "150.0".
 */
@Composable
fun getDisplaySensorValue(
    value: Double,
    radonUnit: RadonUnit,
    hasSignificantGaps: Boolean,
    hasAnySignificantGaps: Boolean,
    hasPartialGaps: Boolean
): String {
    var displayValue =
        when (radonUnit) {
            RadonUnit.BQ -> value.toInt().toString()
            RadonUnit.PCI -> value.toFloat().toString()
        }
    // A bar with its own significant gaps shows the sensorUnitUnsupported string instead of a
    // number. A bar with partial gaps gets " *" only when neither element has significant gaps.
    // Otherwise the plain number is shown, even if that bar has partial gaps.
    if (hasSignificantGaps) {
        displayValue = R.string.sensorUnitUnsupported.asString()
    } else if (!hasAnySignificantGaps && !hasSignificantGaps && hasPartialGaps) {
        // mark values that are based on partially missing data
        displayValue = "$displayValue *"
    }
    return displayValue
}

/**
 * The gap state takes precedence over rating: any SIGNIFICANT_GAPS element is SILVER whatever its
 * rating. NO_GAPS and PARTIAL_GAPS colour by rating alone.
 */
private fun getRecentTrendsBarColor(element: DiagnosticsTrendElement): Color =
    when (element.dataGaps) {
        DiagnosticsTrendDataGaps.SIGNIFICANT_GAPS -> CymetorColors.SILVER
        DiagnosticsTrendDataGaps.NO_GAPS, DiagnosticsTrendDataGaps.PARTIAL_GAPS ->
            when (element.rating) {
                ThresholdRangeRating.GOOD -> CymetorColors.BIOSPHERE
                ThresholdRangeRating.FAIR -> CymetorColors.SUNLIGHT
                ThresholdRangeRating.POOR -> CymetorColors.PERSIAN_RED
            }
    }

/**
 * Previous 150 against current 0 gives currentScale 0, raised to 0.2. The previous label reads
 * "150.0 *", since its element has partial gaps and the current one has none.
 */
@Composable
@Suppress("UnusedPrivateMember")
private fun RecentTrendsDownwardsPreview() {
    val adviceTrend =
        DiagnosticsAdviceTrend(
            title = "Your radon average is 30% higher than last week",
            description =
                "Radon levels fluctuate naturally. Monitoring recent trends can help identify " +
                    "changes in the environment or assess the effect of mitigation.",
            partialGapsText = "* Some data is missing and the trend may be less accurate.",
            significantGapsText = "",
            previousPeriodElement =
                DiagnosticsTrendElement(150.0, ThresholdRangeRating.GOOD, DiagnosticsTrendDataGaps.PARTIAL_GAPS),
            currentPeriodElement =
                DiagnosticsTrendElement(0.0, ThresholdRangeRating.FAIR, DiagnosticsTrendDataGaps.NO_GAPS),
            period = DiagnosticsAdviceTrendPeriod.TWO_WEEKS
        )

    RecentTrendsSection(
        modifier = Modifier.fillMaxWidth(),
        missingDays = 0,
        adviceTrend = adviceTrend,
        radonUnit = RadonUnit.PCI
    )
}

/**
 * Previous 50 against current 100 gives previousScale 0.5 and currentScale 1, so the arrow tilts
 * upward toward the current bar.
 */
@Composable
@Suppress("UnusedPrivateMember")
private fun RecentTrendsUpwardsPreview() {
    val adviceTrend =
        DiagnosticsAdviceTrend(
            title = "Your radon average is 30% higher than last week",
            description =
                "Radon levels fluctuate naturally. Monitoring recent trends can help identify " +
                    "changes in the environment or assess the effect of mitigation.",
            partialGapsText = "* Some data is missing and the trend may be less accurate.",
            significantGapsText = "",
            previousPeriodElement =
                DiagnosticsTrendElement(50.0, ThresholdRangeRating.GOOD, DiagnosticsTrendDataGaps.PARTIAL_GAPS),
            currentPeriodElement =
                DiagnosticsTrendElement(100.0, ThresholdRangeRating.FAIR, DiagnosticsTrendDataGaps.NO_GAPS),
            period = DiagnosticsAdviceTrendPeriod.WEEK
        )

    RecentTrendsSection(
        modifier = Modifier.fillMaxWidth(),
        missingDays = 0,
        adviceTrend = adviceTrend,
        radonUnit = RadonUnit.PCI
    )
}

/**
 * Previous 10 against current 100 gives a ratio of 0.1, which is raised to the 0.2 floor, showing
 * the minimum bar height.
 */
@Composable
@Suppress("UnusedPrivateMember")
private fun RecentTrendsUpwardsLowValuePreview() {
    val adviceTrend =
        DiagnosticsAdviceTrend(
            title = "Your radon average is 30% higher than last week",
            description =
                "Radon levels fluctuate naturally. Monitoring recent trends can help identify " +
                    "changes in the environment or assess the effect of mitigation.",
            partialGapsText = "* Some data is missing and the trend may be less accurate.",
            significantGapsText = "",
            previousPeriodElement =
                DiagnosticsTrendElement(10.0, ThresholdRangeRating.GOOD, DiagnosticsTrendDataGaps.PARTIAL_GAPS),
            currentPeriodElement =
                DiagnosticsTrendElement(100.0, ThresholdRangeRating.FAIR, DiagnosticsTrendDataGaps.NO_GAPS),
            period = DiagnosticsAdviceTrendPeriod.WEEK
        )

    RecentTrendsSection(
        modifier = Modifier.fillMaxWidth(),
        missingDays = 0,
        adviceTrend = adviceTrend,
        radonUnit = RadonUnit.PCI
    )
}

/**
 * The current element is SIGNIFICANT_GAPS with value 0.1, so its bar is SILVER and its label is
 * the sensorUnitUnsupported string.
 */
@Composable
@Suppress("UnusedPrivateMember")
private fun RecentTrendsPartialGapPreview() {
    val adviceTrend =
        DiagnosticsAdviceTrend(
            title = "Your radon average is 30% higher than last week",
            description =
                "Radon levels fluctuate naturally. Monitoring recent trends can help identify " +
                    "changes in the environment or assess the effect of mitigation.",
            partialGapsText = "Some data is missing and the trend may be less accurate.",
            significantGapsText = "Some data is missing and the trend may be less accurate.",
            previousPeriodElement =
                DiagnosticsTrendElement(10.0, ThresholdRangeRating.GOOD, DiagnosticsTrendDataGaps.PARTIAL_GAPS),
            currentPeriodElement =
                DiagnosticsTrendElement(0.1, ThresholdRangeRating.GOOD, DiagnosticsTrendDataGaps.SIGNIFICANT_GAPS),
            period = DiagnosticsAdviceTrendPeriod.WEEK
        )

    RecentTrendsSection(
        modifier = Modifier.fillMaxWidth(),
        missingDays = 0,
        adviceTrend = adviceTrend,
        radonUnit = RadonUnit.PCI
    )
}

/**
 * Equal values of 10 with a SIGNIFICANT_GAPS current element. This exercises the path where the
 * bar is silver and the label is replaced, and it supplies non-empty significantGapsText.
 */
@Composable
@Suppress("UnusedPrivateMember")
private fun RecentTrendsSignificantGapPreview() {
    val adviceTrend =
        DiagnosticsAdviceTrend(
            title = "Your radon average is 30% higher than last week",
            description =
                "Radon levels fluctuate naturally. Monitoring recent trends can help identify " +
                    "changes in the environment or assess the effect of mitigation.",
            partialGapsText = "Some data is missing and the trend may be less accurate.",
            significantGapsText = "This measurement period has some missing data, " +
                "which may affect the reliability of your radon levels.",
            previousPeriodElement =
                DiagnosticsTrendElement(10.0, ThresholdRangeRating.POOR, DiagnosticsTrendDataGaps.NO_GAPS),
            currentPeriodElement =
                DiagnosticsTrendElement(10.0, ThresholdRangeRating.GOOD, DiagnosticsTrendDataGaps.SIGNIFICANT_GAPS),
            period = DiagnosticsAdviceTrendPeriod.WEEK
        )

    RecentTrendsSection(
        modifier = Modifier.fillMaxWidth(),
        missingDays = 0,
        adviceTrend = adviceTrend,
        radonUnit = RadonUnit.PCI
    )
}

/**
 * Only a positive count means today's data is missing. Null, zero and negative values all return
 * false.
 */
fun Int?.isMissingToday(): Boolean = this != null && this > 0
