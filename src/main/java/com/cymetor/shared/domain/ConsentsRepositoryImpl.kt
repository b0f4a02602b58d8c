/*
 * Reads and writes consents through the generated consents API, keyed by the account id that
 * UserRepository supplies. Reads convert the HTTP response into a ConsentsResult and route any
 * thrown error into a result. Updates have no result and let failures reach the caller.
 */
package com.cymetor.shared.domain

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.ConsentsApi
import com.cymetor.openapiApp2.ktor.infrastructure.HttpResponse
import com.cymetor.openapiApp2.model.ConsentsResponse
import com.cymetor.openapiApp2.model.UpdateConsentsRequest
import com.cymetor.shared.converter.asApiModel
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.domain.model.ConsentsResult
import com.cymetor.shared.domain.model.UpdateConsent
import com.cymetor.shared.network.api.asAppApiResult

import io.ktor.http.HttpStatusCode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ConsentsRepositoryImpl : ConsentsRepository, KoinComponent {

    private val logger = Logger("ConsentsRepositoryImpl")
    /**
     * Both collaborators are resolved from Koin when the instance is constructed, so they must
     * already be registered by then.
     */
    private val consentsApi: ConsentsApi = get()
    private val userRepository: UserRepository = get()

    override suspend fun getConsents(): ConsentsResult {
        return try {
            // If no account id is stored, the method returns UnexpectedError without making a
            // request.
            val accountId = userRepository.fetchAccountId() ?: return ConsentsResult.UnexpectedError
            val consentsResponse: HttpResponse<ConsentsResponse> = consentsApi.getConsents(accountId = accountId.toString())

            val success = consentsResponse.run {
                when {
                    // A 204 response becomes a Success carrying null. Any other response is
                    // converted to domain items and sorted by their consent field.
                    status == HttpStatusCode.NoContent.value -> null
                    else -> body().asDomainModel().sortedBy { it.consent }
                }
            }

            return ConsentsResult.Success(success)
        } catch (throwable: Throwable) {
            // Passes the throwable, logger, method name and both failure results to
            // asAppApiResult, whose return value becomes this method's result.
            asAppApiResult(
                throwable,
                logger,
                ::getConsents.name,
                ConsentsResult.NetworkError,
                ConsentsResult.UnexpectedError
            ) { null }
        }
    }

    override suspend fun updateConsents(userConsents: List<UpdateConsent>) {

        withContext(Dispatchers.Default) {
            // A missing account id throws IllegalStateException. Nothing here catches it, so it
            // propagates to the caller along with any API error.
            val accountId: String = (userRepository.fetchAccountId()
                ?: error("No account id stored")).toString()

            val updateRequest = UpdateConsentsRequest(userConsents.map { it.asApiModel() })

            consentsApi.updateConsents(
                accountId = accountId,
                updateConsentsRequest = updateRequest
            )
        }
    }
}
