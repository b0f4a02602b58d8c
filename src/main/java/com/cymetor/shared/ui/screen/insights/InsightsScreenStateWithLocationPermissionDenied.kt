/*
 * Moves pollen to the permission-denied state and marks the screen data as ready.
 */
package com.cymetor.shared.ui.screen.insights

internal fun InsightsScreenState.withLocationPermissionDenied(): InsightsScreenState =
    copy(
        pollenState = PollenState.LocationPermissionDenied,
        dataReady = true
    )
