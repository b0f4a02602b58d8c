/*
 * Converts the API sleep-condition response into domain models and places the sleep window in
 * time. The begin and end hours are put on concrete days relative to a current instant and
 * timezone. The hourly instants between them then key the per-hour detail and other-condition
 * maps, so each hour of the window gets an entry and data outside it is dropped. The remaining
 * functions map single items and enums field by field.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp2.model.NightSummary
import com.cymetor.openapiApp2.model.OtherSleepConditions
import com.cymetor.openapiApp2.model.SleepConditionResponse
import com.cymetor.shared.domain.SleepHours
import com.cymetor.shared.domain.model.NightGlobalSummary
import com.cymetor.shared.domain.model.NightGlobalSummarySeverity
import com.cymetor.shared.domain.model.OtherSleepCondition
import com.cymetor.shared.domain.model.SleepConditionDetail
import com.cymetor.shared.domain.model.SleepConditions
import com.cymetor.shared.network.api.converter.asDomainModel
import com.cymetor.shared.util.dateTime.now
import com.cymetor.shared.util.dateTime.plusHour
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import com.cymetor.openapiApp2.model.NightGlobalSummary as ApiNightGlobalSummary
import com.cymetor.openapiApp2.model.NightGlobalSummarySeverity as ApiNightGlobalSummarySeverity
import com.cymetor.openapiApp2.model.SleepConditionDetail as ApiSleepConditionDetail
import com.cymetor.shared.domain.model.NightSummary as DomainNightSummary

/**
 * One currentInstant and timezone are passed to every step, so the begin, the end and the map keys
 * all fall on the same days. The timezone defaults to UTC here, while asBeginInstant and
 * asEndInstant default to the system zone when called on their own.
 */
fun SleepConditionResponse.asDomainModel(
    currentInstant: Instant = now(),
    timezone: TimeZone = TimeZone.UTC
): SleepConditions {
    val sleepHours = SleepHours(beginHour, endHour)
    val beginInstant = sleepHours.asBeginInstant(currentInstant, timezone)
    val endInstant = sleepHours.asEndInstant(currentInstant, timezone)
    return SleepConditions(
        beginInstant = beginInstant,
        endInstant = endInstant,
        nightSummaries = nightSummaries.map { it.asDomainModel() },
        details = sleepConditionDetails.asDetailDomainModelMap(
            SleepHours(beginHour, endHour),
            currentInstant,
            timezone
        ),
        otherSleepConditions = otherSleepConditions.asConditionsDomainModelMap(
            SleepHours(beginHour, endHour),
            currentInstant,
            timezone
        ),
        nightGlobalSummary = nightGlobalSummary.asDomainModel()
    )
}

fun NightSummary.asDomainModel(): DomainNightSummary = DomainNightSummary(
    sensorType = sensorType.asDomainModel(),
    title = title,
    description = description
)

/**
 * Groups details by their time and converts each key with asInstant. It then rebuilds the map over
 * the hourly slots of the window: an hour with no detail gets an empty list, and a group whose
 * instant is not one of those hours is left out. For 23 to 9 in UTC, the result has 10 keys.
 */
fun List<ApiSleepConditionDetail>.asDetailDomainModelMap(
    sleepHours: SleepHours,
    currentInstant: Instant = now(),
    timezone: TimeZone = TimeZone.UTC
): Map<Instant, List<SleepConditionDetail>> = groupBy { it.time }
    .mapKeys { it.key.asInstant() }
    .mapValues { it.value.asDetailDomainModel() }
    .let {
        sleepHours.asAllSleepDateList(currentInstant, timezone)
            .associateWith { date -> it.getOrElse(date) { emptyList() } }
    }

fun List<ApiSleepConditionDetail>.asDetailDomainModel(): List<SleepConditionDetail> =
    map {
        SleepConditionDetail(
            sensorType = it.sensorType.asDomainModel(),
            title = it.title,
            description = it.description,
            isDisruptor = it.isDisruptor
        )
    }

/**
 * Uses the same grouping and slot filling as asDetailDomainModelMap, applied to the other sleep
 * conditions.
 */
fun List<OtherSleepConditions>.asConditionsDomainModelMap(
    sleepHours: SleepHours,
    currentInstant: Instant = now(),
    timezone: TimeZone = TimeZone.UTC
): Map<Instant, List<OtherSleepCondition>> = groupBy { it.time }
    .mapKeys { it.key.asInstant() }
    .mapValues { it.value.asConditionsDomainModel() }
    .let {
        sleepHours.asAllSleepDateList(currentInstant, timezone)
            .associateWith { date -> it.getOrElse(date) { emptyList() } }
    }

fun List<OtherSleepConditions>.asConditionsDomainModel(): List<OtherSleepCondition> =
    map {
        OtherSleepCondition(
            sensorType = it.sensorType.asDomainModel(),
            description = it.description
        )
    }

fun ApiNightGlobalSummary.asDomainModel(): NightGlobalSummary =
    NightGlobalSummary(
        severity = severity.asDomainModel(),
        description = description
    )

/**
 * This when has no else branch, so a new API severity value will not compile until it is mapped
 * here.
 */
fun ApiNightGlobalSummarySeverity.asDomainModel(): NightGlobalSummarySeverity = when (this) {
    ApiNightGlobalSummarySeverity.GREEN -> NightGlobalSummarySeverity.GREEN
    ApiNightGlobalSummarySeverity.RED -> NightGlobalSummarySeverity.RED
    ApiNightGlobalSummarySeverity.YELLOW -> NightGlobalSummarySeverity.YELLOW
}

/**
 * Places beginHour on today's date, or on yesterday's when that hour is still ahead in the given
 * zone. With beginHour 23, at 03:00 it gives yesterday 23:00, and at 23:30 it gives today 23:00.
 * Only the hour of the current time is compared.
 */
fun SleepHours.asBeginInstant(
    currentInstant: Instant = now(),
    timezone: TimeZone = TimeZone.currentSystemDefault()
): Instant {
    val currentHour = currentInstant.asLocalDateTime(timezone).hour
    val zeroDate = if (beginHour > currentHour) {
        currentInstant.minus(1, DateTimeUnit.DAY, timezone).asLocalDateTime(timezone)
    } else {
        currentInstant.asLocalDateTime(timezone)
    }
    return LocalDateTime(
        year = zeroDate.year,
        month = zeroDate.month,
        dayOfMonth = zeroDate.dayOfMonth,
        hour = beginHour,
        minute = 0,
        second = 0,
        nanosecond = 0
    ).asInstant(timezone)
}

// Picks the day on which the sleep window ends, relative to the current hour
fun SleepHours.asEndInstant(
    currentInstant: Instant = now(),
    timezone: TimeZone = TimeZone.currentSystemDefault()
): Instant {
    val currentHour = currentInstant.asLocalDateTime(timezone).hour
    // Case by case with beginHour 23 and endHour 9: at 23:xx the third branch gives tomorrow
    // 09:00. At any other hour the else gives today 09:00, since the second branch needs a current
    // hour above 23. For a same-day window of 1 to 8 at 00:xx, the first branch gives yesterday
    // 08:00, matching asBeginInstant's yesterday 01:00.
    val zeroDate = when {
        (beginHour < endHour && currentHour + 1 <= beginHour) ->
            currentInstant.minus(1, DateTimeUnit.DAY, timezone).asLocalDateTime(timezone)

        (endHour + 1 <= beginHour && beginHour < currentHour) ->
            currentInstant.plus(1, DateTimeUnit.DAY, timezone).asLocalDateTime(timezone)

        (beginHour == currentHour && endHour < currentHour) ->
            currentInstant.plus(1, DateTimeUnit.DAY, timezone).asLocalDateTime(timezone)

        else ->
            currentInstant.asLocalDateTime(timezone)
    }
    return LocalDateTime(
        year = zeroDate.year,
        month = zeroDate.month,
        dayOfMonth = zeroDate.dayOfMonth,
        hour = endHour,
        minute = 0,
        second = 0,
        nanosecond = 0
    ).asInstant(timezone)
}

// Hourly instants from the sleep begin (inclusive) to the sleep end (exclusive)
fun SleepHours.asAllSleepDateList(
    currentInstant: Instant = now(),
    timezone: TimeZone = TimeZone.UTC
): List<Instant> {
    // Both ends use the same currentInstant, so they describe one window. If the end is not after
    // the begin, the loop never runs and the list is empty.
    var beginInstant = asBeginInstant(currentInstant, timezone)
    val endInstant = asEndInstant(currentInstant, timezone)
    val sleepInstants = mutableListOf<Instant>()
    // Compares whole epoch seconds; both begin and end sit exactly on the hour.
    while (beginInstant.epochSeconds < endInstant.epochSeconds) {
        sleepInstants.add(beginInstant)
        beginInstant = beginInstant.plusHour()
    }
    return sleepInstants
}

/**
 * Creates a fresh value on every read. The window 23 to 9 crosses midnight and gives 10 hourly
 * slots.
 */
val defaultSleepHours: SleepHours
    get() = SleepHours(beginHour = 23, endHour = 9)
