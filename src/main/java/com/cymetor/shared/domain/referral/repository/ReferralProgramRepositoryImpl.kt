/*
 * Serves the referral program from a cache, falls back to the referrals API when needed and
 * records each API outcome in that cache; dismissals patch the program on the server and cache the
 * returned copy. Both get and dismiss run their bodies inside the same SingleExecutor's
 * executeExclusively. The cache state decides each read: Success is returned as it is, CloudError
 * yields null, and AppError or an empty cache leads to a fresh API call.
 */
package com.cymetor.shared.domain.referral.repository

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.ReferralsApi
import com.cymetor.openapiApp2.model.ReferralProgramPatch
import com.cymetor.shared.cache.CachedReferralProgram
import com.cymetor.shared.cache.ReferralProgramCache
import com.cymetor.shared.domain.referral.converter.asDomain
import com.cymetor.shared.domain.referral.model.ReferralProgram
import com.cymetor.shared.util.concurrency.SingleExecutor
import io.ktor.client.plugins.ResponseException
import io.ktor.http.HttpStatusCode
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.TypeQualifier

private val logger = Logger("ReferralProgramRepository")

class ReferralProgramRepositoryImpl :
    ReferralProgramRepository,
    KoinComponent {

    private val referralProgramApi: ReferralsApi by inject()
    private val referralProgramCache: ReferralProgramCache by inject()
    // Resolved with the ReferralProgramRepository type qualifier, so Koin needs a SingleExecutor
    // bound under that qualifier.
    private val singleExecutor: SingleExecutor
            by inject(qualifier = TypeQualifier(ReferralProgramRepository::class))

    override suspend fun get(): ReferralProgram? = singleExecutor.executeExclusively {
        val cache = referralProgramCache.value
        logger.info("Read from the ReferralProgram cache.", mapOf("cached_referral_program" to cache))
        // CloudError persists: after the server has answered with an error, later calls return
        // null without calling the API until something else is stored.
        when (cache) {
            is CachedReferralProgram.Success -> {
                logger.info("Returning the cached ReferralProgram.")
                return@executeExclusively cache.referralProgram
            }
            is CachedReferralProgram.CloudError -> {
                logger.info("Returning an empty ReferralProgram.")
                return@executeExclusively null
            }
            is CachedReferralProgram.AppError, null -> Unit
        }
        // there is either no cache, or a cache that is not good to follow
        // so try the API call
        logger.info("Attempting an API call for the ReferralProgram.")
        // Only reached for AppError or an empty cache, so local failures are retried on the next
        // get.
        try {
            val httpResponse = referralProgramApi.getReferralProgram()
            val referralProgram: ReferralProgram = httpResponse.body().asDomain()
            logger.info(
                "Fetched the ReferralProgram successfully.",
                mapOf("response_status" to httpResponse.status)
            )
            referralProgramCache.store(
                CachedReferralProgram.Success(
                    referralProgram = referralProgram
                )
            )
            return@executeExclusively referralProgram
        } catch (e: ResponseException) {
            // Every HTTP error response is cached as CloudError before its status is checked, so
            // even a rethrown 500 makes later get calls return null.
            referralProgramCache.store(CachedReferralProgram.CloudError(e))
            when (e.response.status) {
                HttpStatusCode.NotFound -> {
                    logger.info("No referral program for this user.", e)
                    return@executeExclusively null
                }
                else -> {
                    logger.error("Received an unexpected error for the referral program.", e)
                    throw e
                }
            }
        } catch (e: Throwable) {
            // Handles failures that are not HTTP error responses, such as transport, conversion or
            // cancellation errors; the ResponseException rethrown above does not reach this block.
            logger.error("Failed to request the ReferralProgram.", e)
            // Stored as AppError so that the next get tries the API again.
            referralProgramCache.store(CachedReferralProgram.AppError)
            throw e
        }
    }

    override suspend fun dismiss() {
        // Any failure is logged and swallowed, so callers cannot tell whether the dismissal
        // reached the server, and the cache keeps its previous value.
        singleExecutor.executeExclusively {
            try {
                val referralProgramPatch = ReferralProgramPatch(isDismissed = true)
                val httpResponse = referralProgramApi.updateReferralProgram(referralProgramPatch)
                val referralProgram: ReferralProgram = httpResponse.body().asDomain()
                logger.info(
                    "Dismissed the ReferralProgram successfully.",
                    mapOf("response_status" to httpResponse.status)
                )
                // The program returned by the patch replaces the cache, so the next get returns it
                // without an API call.
                referralProgramCache.store(
                    CachedReferralProgram.Success(
                        referralProgram = referralProgram
                    )
                )
            } catch (e: Throwable) {
                logger.error("Failed to dismiss the ReferralProgram.", e)
            }
        }
    }
}
