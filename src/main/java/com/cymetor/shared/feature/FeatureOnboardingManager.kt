package com.cymetor.shared.feature

/**
 * Make sure that when calling [setState] and [getState], if the version is the same for the existing entry, then don't update the existing entry.
 */
interface FeatureOnboardingManager {
    /**
     * Set the [FeatureOnboardingState] for the given [feature]. Once a [FeatureOnboarding] entry has been stored with a matching
     * [version], then do not update the same entry if the [state] and [version] are the same. Once the [version] differs,
     * then update the entry with the new given [state].
     */
    fun setState(feature: FeatureOnboarding, version: Long = FeatureOnboarding.INITIAL_VERSION, state: FeatureOnboardingState)

    /**
     * Gets the [FeatureOnboardingState] for the given [feature].
     * If the [version] argument does not match the current version, then return [FeatureOnboardingState.UNINITIALIZED].
     * Otherwise return the [FeatureOnboardingState] that exists for the given [feature]. If no entry has been found, the return
     * [FeatureOnboardingState.UNINITIALIZED]. So if a [FeatureOnboarding] entry has been found for the matching [version],
     * then return the [FeatureOnboardingState] for the given [feature].
     */
    fun getState(feature: FeatureOnboarding, version: Long = FeatureOnboarding.INITIAL_VERSION): FeatureOnboardingState

    /**
     * Check whether any [FeatureOnboarding] is currently presenting somewhere.
     *
     * @return a boolean indicating whether any [FeatureOnboarding] is currently presenting. True means that it's presenting, otherwise false.
     */
    fun isAnyPresenting(): Boolean
}
