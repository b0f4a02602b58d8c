/*
 * States of the add-home operation; Loading tracks name and location loading separately, and Error
 * wraps an OperationError.
 */
package com.cymetor.app.ui.screen.addHome

sealed interface OperationState {
    data object Idle : OperationState
    data class Loading(val isNameLoading: Boolean, val isLocationLoading: Boolean) : OperationState
    data object HomeAdded : OperationState
    data class Error(val error: OperationError) : OperationState
}
