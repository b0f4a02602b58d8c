/*
 * Holds insights screen state; by default pollen is loading, radon is none, nothing ready, no
 * error.
 */
package com.cymetor.shared.ui.screen.insights

data class InsightsScreenState(
    val pollenState: PollenState = PollenState.Loading,
    val radonState: RadonState = RadonState.None,
    val dataReady: Boolean = false,
    val errorState: InsightsScreenErrorState? = null,
)
