/*
 * Formats instant ranges for Compose text and picks DateUtils format flags for each graph time
 * span, with finer spans showing times and coarser ones showing dates with years.
 */
package com.cymetor.app.ui.util

import android.text.format.DateUtils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.cymetor.shared.converter.asSampleResolution
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SampleResolution

import java.util.Formatter
import java.util.Locale

import kotlin.ranges.ClosedRange

import kotlinx.datetime.Instant

@Composable
fun formatDateRange(
    instantRange: ClosedRange<Instant>,
    flags: Int,
): String {
    // The builder and formatter survive recompositions; DateUtils writes the range text into this
    // builder through the formatter.
    val stringBuilder = remember { StringBuilder() }
    val formatter = remember { Formatter(stringBuilder, Locale.getDefault()) }
    val context = LocalContext.current

    // Cleared before each call, otherwise new text would be appended onto the previous range's
    // output.
    stringBuilder.setLength(0)

    // The string is recomputed only when the range or flags change; abbreviations are always added
    // on top of the given flags.
    return remember(instantRange, flags) {
        @Suppress("DEPRECATION")
        DateUtils.formatDateRange(
            context,
            formatter,
            instantRange.start.toEpochMilliseconds(),
            instantRange.endInclusive.toEpochMilliseconds(),
            flags or DateUtils.FORMAT_ABBREV_ALL
        ).toString()
    }
}

fun GraphTimeSpan.asOverviewFormatFlags() = when (this) {
    GraphTimeSpan.THREE_HOURS,
    GraphTimeSpan.DAY -> DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE

    GraphTimeSpan.WEEK,
    GraphTimeSpan.MONTH,
    GraphTimeSpan.YEAR -> DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
}

/**
 * Goes through the span's sample resolution, so hourly-or-finer data adds the time of day while
 * daily-or-coarser data shows only date and year.
 */
fun GraphTimeSpan.asSelectedValueFormatFlags() = when (this.asSampleResolution()) {
    SampleResolution.FULL,
    SampleResolution.HOUR,
    SampleResolution.FOUR_HOURS -> DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR

    SampleResolution.DAY,
    SampleResolution.THREE_DAYS,
    SampleResolution.WEEK -> DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
}
