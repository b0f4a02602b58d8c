/*
 * Reports whether referral settings exist, but only while the referral feature flag is on. With
 * the flag off it returns NoSettings without calling the repository. With the flag on, a
 * repository lookup chooses between HasSettings and NoSettings, and any exception thrown there
 * becomes Failure. Both dependencies are resolved lazily through Koin.
 */
package com.cymetor.shared.domain.referral.usecase

import com.cymetor.shared.domain.referral.repository.ReferralProgramRepository
import com.cymetor.shared.domain.referral.result.ReferralSettingsResult
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagsManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetReferralSettingsUseCaseImpl : GetReferralSettingsUseCase, KoinComponent {
    private val referralProgramRepository: ReferralProgramRepository by inject()
    private val featureFlagsManager: FeatureFlagsManager by inject()

    override suspend fun run(): ReferralSettingsResult = if (featureFlagsManager.isEnabled(FeatureFlag.ENABLE_REFERRAL)) {
        runCatching {
                val referral = referralProgramRepository.get()
                // A null record means no referral program is configured, and any non-null record
                // counts as settings.
                if (referral == null) ReferralSettingsResult.NoSettings else ReferralSettingsResult.HasSettings
            }.getOrElse {
                ReferralSettingsResult.Failure
            }
    } else {
        ReferralSettingsResult.NoSettings
    }
}
