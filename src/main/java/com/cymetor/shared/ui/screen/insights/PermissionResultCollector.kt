/*
 * Reacts to each permission result by comparing it with the view model's search state and current
 * pollen state. It either marks pollen as permission-denied or clears the search and applies the
 * granted-state update.
 */
package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.permission.PermissionResult
import kotlinx.coroutines.flow.FlowCollector

internal class PermissionResultCollector(
    private val viewModel: InsightsViewModel
) : FlowCollector<PermissionResult> {
    override suspend fun emit(value: PermissionResult) {
        val isPermissionDenied = value == PermissionResult.DENIED
        val wasDenied = viewModel.searchState.isPermissionDenied
        // True when the new result disagrees with the denied flag stored in searchState.
        val permissionChanged = wasDenied != isPermissionDenied
        val isSearchContext = viewModel.searchState.isAnyQuery

        val restoreDefaultState = {
            viewModel.clearSearch()
            viewModel.updateScreenState(PermissionGrantedStateUpdate())
        }

        when {
            // A denial during an active search leaves the search results in place.
            isPermissionDenied && !isSearchContext -> {
                viewModel.updateScreenState(PermissionDeniedStateUpdate())
            }
            !isPermissionDenied -> {
                val currentState = viewModel.screenState.value.pollenState
                // A grant with no active search restores the default state even if the permission
                // flag is unchanged.
                val isInTransientState = currentState in listOf(
                    PollenState.LocationPermissionDenied,
                    PollenState.Loading,
                    PollenState.Error(PollenState.Error.ErrorType.EmptyCurrentLocation),
                    PollenState.Error(PollenState.Error.ErrorType.LocalizationUnavailable)
                )
                if (isInTransientState && !isSearchContext) {
                    restoreDefaultState()
                } else if (permissionChanged) {
                    restoreDefaultState()
                }
            }
            permissionChanged -> restoreDefaultState()
        }
    }
}
