/*
 * Rebuilds the passed present-pollen state, not the one held, with navigation reset to None and
 * its argument cleared, keeping every other pollen field.
 */
package com.cymetor.shared.ui.screen.insights

internal fun InsightsScreenState.withSettingsNavigationPresented(currentState: PollenState.PresentPollen): InsightsScreenState =
    copy(
        pollenState = currentState.copy(
            navigation = PollenState.PresentPollen.DashboardNavigation.None,
            navigationArgument = null
        )
    )
