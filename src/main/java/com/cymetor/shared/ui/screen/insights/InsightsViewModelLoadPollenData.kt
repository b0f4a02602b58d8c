/*
 * Loads pollen for one coordinate, looking up an address only for the current location, then
 * publishes either an unavailable or a present pollen state. It then tracks which kind of location
 * was used and saves the permission state. Any throwable is logged and handed to
 * handlePollenError, so a failed address lookup skips the pollen fetch.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.analytics.InsightsLocationManualSelected
import com.cymetor.analytics.InsightsSelectedCurrentLocationUsed
import com.cymetor.shared.domain.model.Pollen
import com.cymetor.shared.util.dateTime.now

internal suspend fun InsightsViewModel.loadPollenDataBody(isCurrentLocation: Boolean, lat: Float, lng: Float, fresh: Boolean) {
        try {
            val address = if (isCurrentLocation) {
                getCoordinateAddressUseCase.run(lat, lng)
            } else null
            
            val response = getPollenDataUseCase.run(lat, lng, fresh)
            // A null pollens list gives PollenDataUnavailable with an empty, undated Pollen and
            // the requested coordinates.
            val state = if (response.pollens == null) {
                logger.info("Pollen data is null")
                PollenState.PollenDataUnavailable(
                    pollen = Pollen(date = null, emptyList()),
                    latitude = lat,
                    longitude = lng
                )
            } else {
                PollenState.PresentPollen(
                    lastUpdate = now(),
                    pollens = response.pollens,
                    latitude = lat,
                    longitude = lng,
                    isUsingCurrentLocation = isCurrentLocation,
                    currentLocationName = address
                )
            }
            
            // A failure in tracking or saving after this point still reaches handlePollenError,
            // even though the new state is already published.
            updateScreenState { it.copy(pollenState = state) }
            if (isCurrentLocation) {
                eventTracker.track(InsightsSelectedCurrentLocationUsed)
            } else {
                eventTracker.track(InsightsLocationManualSelected)
            }
            saveLocationPermissionState()
        } catch (e: Throwable) {
            logger.error("Error loading pollen data", e)
            handlePollenError(e)
        }
}
