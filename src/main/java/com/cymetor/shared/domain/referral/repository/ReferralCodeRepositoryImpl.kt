/*
 * Registers a referral program through the referrals API, converts the response body to the domain
 * ReferralProgram and logs the HTTP status with the result.
 */
package com.cymetor.shared.domain.referral.repository

import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.ktor.ReferralsApi
import com.cymetor.shared.domain.referral.converter.asDomain
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private val logger = Logger("ReferralCodeRepository")

class ReferralCodeRepositoryImpl : ReferralCodeRepository, KoinComponent {

    private val referralsApi: ReferralsApi by inject()

    override suspend fun request() = try {
        val httpResponse = referralsApi.registerReferralProgram()
        httpResponse
            .body()
            .asDomain()
            .also { referralCode ->
                logger.info(
                    "Received a successful response for referral code.",
                    "response_status" to httpResponse.status,
                    "referral_code" to referralCode
                )
            }
    } catch (e: Throwable) {
        // Every Throwable, including coroutine cancellation, is logged and rethrown unchanged, so
        // callers still get the original exception and nothing is cached.
        logger.error("Failed to get referral code.", e)
        throw e
    }
}
