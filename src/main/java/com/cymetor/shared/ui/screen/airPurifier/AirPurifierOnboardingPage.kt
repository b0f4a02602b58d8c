/*
 * Onboarding pages of the air purifier feature; each page's toString returns its lowercase label.
 */
package com.cymetor.shared.ui.screen.airPurifier

import com.cymetor.analytics.FeatureOnboardingPage
import java.util.Locale

enum class AirPurifierOnboardingPage(private val label: String) : FeatureOnboardingPage {
    INTRODUCING_RENEW("introducing_renew"),
    THE_REMOTE_CONTROL("the_remote_control"),
    THE_PM_SENSOR("the_pm_sensor"),
    AND_THE_SETTINGS("and_the_settings");

    companion object {
        /**
         * An instance is returned as is. Any other value is turned into a string and lowercased,
         * so "THE_PM_SENSOR" and "the_pm_sensor" both match by label. from throws
         * IllegalArgumentException where this returns null.
         */
        fun fromOrNull(value: Any): AirPurifierOnboardingPage? {
            if (value is AirPurifierOnboardingPage) {
                return value
            }
            val label = value.toString().lowercase(Locale.ROOT)
            return entries.firstOrNull { it.toString() == label }
        }

        fun from(value: Any): AirPurifierOnboardingPage =
            fromOrNull(value) ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }

    override fun toString() = label
}
