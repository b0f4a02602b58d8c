/*
 * Outcome of a referral settings lookup; it carries no data, only whether settings exist or the
 * lookup failed.
 */
package com.cymetor.shared.domain.referral.result

sealed interface ReferralSettingsResult {
    data object HasSettings : ReferralSettingsResult

    data object NoSettings : ReferralSettingsResult

    data object Failure : ReferralSettingsResult
}
