package com.cymetor.shared.feature

import org.koin.core.component.KoinComponent

/**
 * Enum representing all feature flags in the application.
 */
enum class FeatureFlag(val flagName: String) : KoinComponent {
    /**
     * Controls whether the advanced tracking feature is enabled.
     */
    ENABLE_ADVANCED_TRACKING("enable_advanced_tracking"),

    /**
     * Controls whether the referral feature is enabled.
     */
    ENABLE_REFERRAL("enable_referral"),

    /**
     * Controls whether in-app rating is enabled.
     */
    ENABLE_IN_APP_RATING("enable_in_app_rating"),

    /**
     * Controls whether radon advice is enabled.
     */
    ENABLE_ADVICE_RADON("enable_advice_radon"),

    /**
     * Controls whether radon advice is limited to RAVEN only.
     */
    ENABLE_RADON_ADVICE_RAVEN_ONLY("enable_radon_advice_raven_only"),

    /**
     * Controls whether the new notification UI is enabled.
     */
    ENABLE_NEW_NOTIFICATION_UI("enable_new_notification_ui");

    /**
     * Returns the lowercase key, such as "enable_referral", rather than the constant name, so
     * string templates and logs show the key. valueOf still expects the constant name, such as
     * "ENABLE_REFERRAL".
     */
    override fun toString(): String = flagName
}
