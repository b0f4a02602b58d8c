/*
 * Replaces the pollen state with the given present-pollen value, keeping all other fields.
 */
package com.cymetor.shared.ui.screen.insights

internal fun InsightsScreenState.withPollenDetails(updatePollenState: PollenState.PresentPollen): InsightsScreenState =
    copy(
        pollenState = updatePollenState
    )
