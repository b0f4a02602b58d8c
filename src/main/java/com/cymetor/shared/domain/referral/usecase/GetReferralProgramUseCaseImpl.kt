/*
 * Gates the referral program fetch behind a feature flag, then maps the repository's answer to a
 * result. A disabled flag returns NoProgram without touching the repository. Otherwise a non-null
 * program becomes HasProgram, null becomes NoProgram, and anything thrown becomes Failure. Both
 * dependencies are injected lazily through Koin.
 */
package com.cymetor.shared.domain.referral.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.referral.repository.ReferralProgramRepository
import com.cymetor.shared.domain.referral.result.ReferralProgramResult
import com.cymetor.shared.feature.FeatureFlagsManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class GetReferralProgramUseCaseImpl : GetReferralProgramUseCase, KoinComponent {
    private val referralProgramRepository: ReferralProgramRepository by inject()
    private val featureFlagsManager: FeatureFlagsManager by inject()
    private val logger: Logger = Logger("GetReferralProgramUseCase")

    override suspend fun run(): ReferralProgramResult {
        val isEnabled = featureFlagsManager.queryEnabled(FEATURE_FLAG)
        val logData = mapOf("feature_flag" to FEATURE_FLAG)

        // A disabled flag is reported as NoProgram, not Failure, so callers cannot tell it apart
        // from an empty cloud response.
        if (!isEnabled) {
            logger.info("Feature flag is disabled.", logData)
            return ReferralProgramResult.NoProgram
        }

        logger.info("Feature flag is enabled.", logData)

        // Any Throwable raised by the repository is logged and turned into Failure instead of
        // reaching the caller.
        return try {
            val referralProgram = referralProgramRepository.get()
            if (referralProgram != null) {
                logger.info("Fetched referral program from cloud.", "referral_program" to referralProgram)
                ReferralProgramResult.HasProgram(referralProgram)
            } else {
                logger.info("No referral program from cloud.")
                ReferralProgramResult.NoProgram
            }
        } catch (throwable: Throwable) {
            logger.error("Failed to fetch referral program from cloud.", throwable)
            ReferralProgramResult.Failure
        }
    }
}
