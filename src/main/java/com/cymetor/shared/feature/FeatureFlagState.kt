package com.cymetor.shared.feature

/**
 * Represents the possible states of a feature flag.
 */
enum class FeatureFlagState(private val value: String) {
    /**
     * The feature flag is enabled.
     */
    ENABLED("enabled"),

    /**
     * The feature flag is disabled.
     */
    DISABLED("disabled"),

    /**
     * The feature flag is not available.
     */
    UNAVAILABLE("unavailable");

    /**
     * Yields the lowercase text, such as "disabled", not "DISABLED"; valueOf rejects this form.
     */
    override fun toString(): String {
        return value
    }
}
