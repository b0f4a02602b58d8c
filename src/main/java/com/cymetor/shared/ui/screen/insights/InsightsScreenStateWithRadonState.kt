package com.cymetor.shared.ui.screen.insights

/**
 * Always sets loading and clears pending navigation, whatever the new radon state is.
 */
internal fun InsightsScreenState.withRadonState(newState: RadonState): InsightsScreenState =
    copy(
        radonState = newState,
        isLoading = true,
        navigation = null
    )
