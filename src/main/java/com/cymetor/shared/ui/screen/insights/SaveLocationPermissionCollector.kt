package com.cymetor.shared.ui.screen.insights

import com.cymetor.shared.permission.PermissionResult

import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates [InsightsViewModel.searchState] so that `isPermissionDenied` reflects whether the
 * location permission was denied.
 */
internal class SaveLocationPermissionCollector(
    private val model: InsightsViewModel,
) : FlowCollector<PermissionResult> {
    override suspend fun emit(value: PermissionResult) {
        // Every result other than DENIED clears the flag.
        val isDenied = value == PermissionResult.DENIED
        // Only isPermissionDenied changes; the rest of searchState is carried over by the copy.
        model.searchState = model.searchState.copy(isPermissionDenied = isDenied)
    }
}
