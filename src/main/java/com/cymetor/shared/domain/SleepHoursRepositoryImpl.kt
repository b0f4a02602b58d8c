/*
 * Reads and writes a device's weekly sleep schedule through the sleep API, reducing it to one
 * SleepHours pair. Writing copies the same hours into seven day entries. Reading takes only the
 * first entry, so if the days on the server differ, only the first day's hours are returned. Both
 * calls look up the account id first and send every throwable through asAppApiResult with their
 * own error results.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.SleepApi
import com.cymetor.openapiApp2.model.SleepScheduleDay
import com.cymetor.openapiApp2.model.SleepScheduleResponse
import com.cymetor.openapiApp2.model.UpdateSleepScheduleRequest
import com.cymetor.shared.domain.model.GetSleepHoursResult
import com.cymetor.shared.domain.model.SetSleepHoursResult
import com.cymetor.shared.network.api.MissingDataError
import com.cymetor.shared.network.api.asAppApiResult
import io.ktor.http.HttpStatusCode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SleepHoursRepositoryImpl(private val serialNumber: String) : SleepHoursRepository, KoinComponent {
    private val logger = Logger("SleepHoursRepositoryImpl")
    private val sleepApi: SleepApi = get()
    private val userRepository: UserRepository = get()

    override suspend fun setSleepHours(sleepHours: SleepHours): SetSleepHoursResult = try {
        val aid = userRepository.fetchAccountId() ?: throw MissingDataError("Account identifier was null.")
        sleepApi.updateSleepSchedule(
            accountId = aid.toString(),
            serialNumber = serialNumber,
            updateSleepScheduleRequest = sleepHours.toSleepScheduleRequest(),
        )
        // Success is returned without looking at the response, as soon as updateSleepSchedule
        // returns without throwing.
        SetSleepHoursResult.Success
    } catch (exception: Throwable) {
        exception.asAppApiResult(
            logger = logger,
            call = "setSleepHours",
            networkError = SetSleepHoursResult.NetworkError,
            unexpectedError = SetSleepHoursResult.UnexpectedError,
        )
    }

    override suspend fun getSleepHours(): GetSleepHoursResult = try {
        val aid = userRepository.fetchAccountId() ?: throw MissingDataError("Account identifier was null.")
        val resp = sleepApi.getSleepSchedule(
            accountId = aid.toString(),
            serialNumber = serialNumber,
        )
        when (resp.status) {
            HttpStatusCode.NoContent.value -> GetSleepHoursResult.NoData
            else -> {
                val schedule = resp.body<SleepScheduleResponse>()
                // A body with an empty schedule list also gives NoData rather than Success.
                schedule.asDomainModel()?.let { sleepHours ->
                    GetSleepHoursResult.Success(sleepHours)
                } ?: GetSleepHoursResult.NoData
            }
        }
    } catch (exception: Throwable) {
        exception.asAppApiResult(
            logger = logger,
            call = "getSleepHours",
            networkError = GetSleepHoursResult.NetworkError,
            unexpectedError = GetSleepHoursResult.UnexpectedError,
        )
    }
}

/**
 * Builds one entry per day, numbered 1 to 7; for example, SleepHours(22, 7) gives seven days, each
 * with beginHour 22 and endHour 7.
 */
private fun SleepHours.toSleepScheduleRequest() = UpdateSleepScheduleRequest(
    sleepSchedule = List(DAYS_IN_A_WEEK) { index ->
        SleepScheduleDay(
            day = index + 1,
            beginHour = beginHour,
            endHour = endHour,
        )
    }
)

/**
 * Only the first day's hours are read, and the result is null when the schedule list is empty.
 */
private fun SleepScheduleResponse.asDomainModel(): SleepHours? = sleepSchedule.firstOrNull()?.let { sleepScheduleDay ->
    SleepHours(
        beginHour = sleepScheduleDay.beginHour,
        endHour = sleepScheduleDay.endHour,
    )
}
