/*
 * Lists the air purifier onboarding pages for analytics, as 1-based indices with snake_case
 * labels; toString returns the label itself.
 */
package com.cymetor.shared.ui.screen.airPurifier

import com.cymetor.analytics.FeatureOnboardingPageEvent

enum class AirPurifierOnboardingPageEvent(
    override val pageIndex: Int,
    override val label: String
) : FeatureOnboardingPageEvent {
    INTRODUCING_RENEW(1, "introducing_renew"),
    THE_REMOTE_CONTROL(2, "the_remote_control"),
    THE_PM_SENSOR(3, "the_pm_sensor"),
    AND_THE_SETTINGS(4, "and_the_settings");

    override fun toString() = label
}
