/*
 * Fetches sleep conditions for one device and the signed-in account from the sleep API and turns
 * the response into a GetSleepConditionsResult. The account id comes from the user repository, the
 * two instants are sent in their string form, and a 204 No Content status becomes NoData. Any
 * throwable, including a missing account id, is passed to asAppApiResult along with the
 * network-error and unexpected-error results it picks from.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.SleepApi
import com.cymetor.openapiApp2.model.SleepConditionResponse
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.domain.model.GetSleepConditionsResult
import com.cymetor.shared.network.api.MissingDataError
import com.cymetor.shared.network.api.asAppApiResult
import io.ktor.http.HttpStatusCode
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SleepConditionsRepositoryImpl(val serialNumber: String) : SleepConditionsRepository, KoinComponent {
    private val logger = Logger("SleepConditionsRepositoryImpl")
    private val sleepApi: SleepApi = get()
    private val userRepository: UserRepository = get()
    override suspend fun getSleepConditions(
        beginInstant: Instant,
        endInstant: Instant,
        currentInstant: Instant,
        timezone: TimeZone,
    ): GetSleepConditionsResult =
        try {
            // A null account id throws here, so the catch block handles it the same way as a
            // failed request.
            val aid = userRepository.fetchAccountId() ?: throw MissingDataError("Account identifier was null.")
            val resp = sleepApi.getSleepCondition(
                accountId = aid.toString(),
                serialNumber = serialNumber,
                beginTime = beginInstant.toString(),
                endTime = endInstant.toString(),
            )
            when (resp.status) {
                HttpStatusCode.NoContent.value -> GetSleepConditionsResult.NoData
                else -> {
                    val sleepConditions = resp.body<SleepConditionResponse>()
                    // currentInstant and timezone are used only in this conversion and are not
                    // sent with the request.
                    val dataModels = sleepConditions.asDomainModel(currentInstant, timezone)
                    GetSleepConditionsResult.Success(dataModels)
                }
            }
        } catch (exception: Throwable) {
            exception.asAppApiResult(
                logger = logger,
                call = "getSleepConditions",
                networkError = GetSleepConditionsResult.NetworkError,
                unexpectedError = GetSleepConditionsResult.UnexpectedError,
            )
        }
}
