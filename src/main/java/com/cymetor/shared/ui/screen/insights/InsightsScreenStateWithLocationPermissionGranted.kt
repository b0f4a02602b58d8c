/*
 * Marks location permission granted with checking finished, leaving dataReady and other fields
 * unchanged.
 */
package com.cymetor.shared.ui.screen.insights

internal fun InsightsScreenState.withLocationPermissionGranted(): InsightsScreenState =
    copy(
        pollenState = PollenState.LocationPermissionGranted(
            isChecking = false
        )
    )
