/*
 * Turns each RelativeDate case into localized text during composition, so callers must be
 * @Composable. InFuture has no text and yields null, and asLabel replaces that null with an empty
 * string.
 */
package com.cymetor.app.ui.res

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import com.cymetor.app.R
import com.cymetor.shared.converter.RelativeDate

@Composable
fun RelativeDate.asRelativeDateString(): String? =
    when (this) {
        RelativeDate.GreaterThanMonth -> asString(R.string.syncedDeviceGreaterThanWeeksAgo)
        is RelativeDate.WeeksAgo -> pluralStringResource(R.plurals.syncedDeviceWeeksAgo, count, count)
        is RelativeDate.DaysAgo -> pluralStringResource(R.plurals.syncedDeviceDaysAgo, count, count)
        is RelativeDate.HoursAgo -> pluralStringResource(R.plurals.syncedDeviceHoursAgo, count, count)
        is RelativeDate.MinutesAgo -> pluralStringResource(R.plurals.syncedDeviceMinutesAgo, count, count)
        RelativeDate.JustNow -> asString(R.string.syncedDeviceJustNow)
        RelativeDate.JustNowShort -> asString(R.string.syncedDeviceJustNowShort)
        RelativeDate.InFuture -> null
    }

@Composable
fun RelativeDate.asLabel(): String = asRelativeDateString().orEmpty()
