/*
 * Sealed set of states for the pollen screen: loading, location-permission results, onboarding,
 * errors, no data, or pollen data for a latitude and longitude.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.domain.model.Pollen
import com.cymetor.shared.domain.model.PollenCondition
import kotlinx.datetime.Instant

sealed interface PollenState {
    data object Loading : PollenState
    data class LocationPermissionGranted(val isChecking: Boolean) : PollenState
    data object LocationPermissionDenied : PollenState
    data object PollenFeatureOnboarding : PollenState
    data class Error(val errorType: ErrorType) : PollenState {
        enum class ErrorType {
            LocalizationUnavailable, EmptyCurrentLocation
        }
    }

    data object None : PollenState
    /**
     * Keeps one Pollen together with the coordinates it belongs to.
     */
    data class PollenDataUnavailable(
        val pollen: Pollen,
        val latitude: Float,
        val longitude: Float
    ) : PollenState

    /**
     * Holds the pollen list with its update time; the defaults mean no pending navigation, no
     * navigation argument and no current location name.
     */
    data class PresentPollen(
        val lastUpdate: Instant,
        val pollens: List<Pollen>,
        val latitude: Float,
        val longitude: Float,
        val navigation: DashboardNavigation = DashboardNavigation.None,
        val navigationArgument: PollenCondition? = null,
        val isUsingCurrentLocation: Boolean = false,
        val currentLocationName: String? = null,
    ) : PollenState {
        /**
         * A value other than None asks the screen to navigate; None means stay put.
         */
        enum class DashboardNavigation {
            None, PollenDetails
        }
    }
}
