/*
 * Clears radon to None without touching dataReady or the pollen state.
 */
package com.cymetor.shared.ui.screen.insights

internal fun InsightsScreenState.withRadonNone(): InsightsScreenState =
    copy(
        radonState = RadonState.None
    )
