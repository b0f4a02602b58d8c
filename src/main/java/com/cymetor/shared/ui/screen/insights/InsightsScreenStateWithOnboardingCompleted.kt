/*
 * After onboarding, starts pollen loading, picks the radon start state from whether the view model
 * reports radon devices, and marks data ready.
 */
package com.cymetor.shared.ui.screen.insights

internal fun InsightsScreenState.withOnboardingCompleted(viewModel: InsightsViewModel): InsightsScreenState =
    copy(
        pollenState = PollenState.Loading,
        radonState = if (viewModel.hasRadonDevices) RadonState.InitialEmptyState else RadonState.None,
        dataReady = true
    )
