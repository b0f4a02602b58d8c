/*
 * Maps page values to enum entries by their lowercase labels; from throws where fromOrNull returns
 * null.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.analytics.FeatureOnboardingPage

enum class InsightsOnboardingPage(private val label: String) : FeatureOnboardingPage {
    INTRODUCING_INSIGHTS("introducing_insights"),
    INTRODUCTION_RADON("introducing_radon_insights"),
    POLLEN_IS_HERE("pollen_is_here"),
    WATCH_THIS_SPACE("watch_this_space");

    companion object {
        infix fun from(value: Any): InsightsOnboardingPage {
            return fromOrNull(value)
                ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
        }

        infix fun fromOrNull(value: Any): InsightsOnboardingPage? {
            return if (value is InsightsOnboardingPage) {
                value
            } else {
                // Matches on toString, which returns the label, so "POLLEN_IS_HERE" lowercases to
                // "pollen_is_here" and matches, but "INTRODUCTION_RADON" matches nothing because
                // its label differs from its name.
                entries.find { it.toString() == value.toString().lowercase() }
            }
        }
    }

    override fun toString(): String {
        return label
    }
}
