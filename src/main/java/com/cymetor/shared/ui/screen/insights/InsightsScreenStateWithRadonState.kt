package com.cymetor.shared.ui.screen.insights

/**
 * Always sets dataReady, whatever the new radon state is.
 */
internal fun InsightsScreenState.withRadonState(newState: RadonState): InsightsScreenState =
    copy(
        radonState = newState,
        dataReady = true
    )
