package com.cymetor.shared.feature

/**
 * Represents the result of evaluating a feature flag.
 */
sealed interface FeatureFlagVariant {
    /**
     * The flag has a variant assigned.
     *
     * @property variant The name of the assigned variant.
     */
    data class Assigned(val variant: String) : FeatureFlagVariant

    /**
     * The flag is currently unassigned.
     */
    data object Unassigned : FeatureFlagVariant

    /**
     * The flag evaluation is unavailable.
     */
    data object Unavailable : FeatureFlagVariant
}
