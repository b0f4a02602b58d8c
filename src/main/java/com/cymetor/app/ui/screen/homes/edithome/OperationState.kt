/*
 * Closed set of home operation states; Error wraps an OperationError, and Loading flags name and
 * location loading separately.
 */
package com.cymetor.app.ui.screen.homes.edithome

sealed interface OperationState {
    data class Error(val error: OperationError) : OperationState
    data object HomeUpdated : OperationState
    data object HomeDeleted : OperationState
    data class Loading(val isNameLoading: Boolean, val isLocationLoading: Boolean) : OperationState
    data object Idle : OperationState
}
