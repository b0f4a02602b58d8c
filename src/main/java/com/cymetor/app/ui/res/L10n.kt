/*
 * Turns resource ids, months and weekdays into display text through the current Context's
 * resources, so each composable helper must run inside composition. The asStringRes mappers need
 * no composition.
 */
package com.cymetor.app.ui.res

import androidx.annotation.PluralsRes
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.cymetor.app.R
import java.time.DayOfWeek
import java.time.Month

@Composable
fun asString(
    @StringRes resId: Int,
    vararg formatArgs: Any,
): String = if (formatArgs.isEmpty()) {
    // With no arguments the raw text is returned without formatting, so a literal % needs no
    // escaping. The path below runs it through formatting.
    LocalContext.current.resources.getString(resId)
} else {
    LocalContext.current.resources.getString(resId, *formatArgs)
}

/**
 * The same lookup in receiver form, R.string.x.asString(), as most screens call it.
 */
@Composable
@JvmName("asStringOf")
fun Int.asString(vararg formatArgs: Any): String = asString(resId = this, formatArgs = *formatArgs)

@Composable
fun asQuantityString(
    @PluralsRes resId: Int,
    quantity: Int,
    vararg formatArgs: Any,
): String = if (formatArgs.isEmpty()) {
    // quantity only picks the plural form. To show the number, callers must also pass it in
    // formatArgs.
    LocalContext.current.resources.getQuantityString(resId, quantity)
} else {
    LocalContext.current.resources.getQuantityString(resId, quantity, *formatArgs)
}

/**
 * Formats the bulletPointText pattern with the resolved text as its only argument, so that pattern
 * takes one placeholder.
 */
@Composable
fun asBulletString(
    @StringRes resId: Int,
    vararg formatArgs: Any,
): String = String.format(
    format = LocalContext.current.resources.getString(R.string.bulletPointText),
    asString(resId, *formatArgs)
)

/**
 * No else branch, so every month maps to an id; MAY gives R.string.monthMay.
 */
fun Month.asStringRes(): Int = when (this) {
    Month.JANUARY -> R.string.monthJanuary
    Month.FEBRUARY -> R.string.monthFebruary
    Month.MARCH -> R.string.monthMarch
    Month.APRIL -> R.string.monthApril
    Month.MAY -> R.string.monthMay
    Month.JUNE -> R.string.monthJune
    Month.JULY -> R.string.monthJuly
    Month.AUGUST -> R.string.monthAugust
    Month.SEPTEMBER -> R.string.monthSeptember
    Month.OCTOBER -> R.string.monthOctober
    Month.NOVEMBER -> R.string.monthNovember
    Month.DECEMBER -> R.string.monthDecember
}

@Composable
fun Month.asString(): String = asString(asStringRes())

/**
 * Exhaustive like the month mapping; SUNDAY gives R.string.dayOfWeekSunday.
 */
fun DayOfWeek.asStringRes(): Int = when (this) {
    DayOfWeek.MONDAY -> R.string.dayOfWeekMonday
    DayOfWeek.TUESDAY -> R.string.dayOfWeekTuesday
    DayOfWeek.WEDNESDAY -> R.string.dayOfWeekWednesday
    DayOfWeek.THURSDAY -> R.string.dayOfWeekThursday
    DayOfWeek.FRIDAY -> R.string.dayOfWeekFriday
    DayOfWeek.SATURDAY -> R.string.dayOfWeekSaturday
    DayOfWeek.SUNDAY -> R.string.dayOfWeekSunday
}

@Composable
fun DayOfWeek.asString(): String = asString(asStringRes())
