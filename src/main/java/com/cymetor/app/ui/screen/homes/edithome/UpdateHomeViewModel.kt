package com.cymetor.app.ui.screen.homes.edithome

import com.cymetor.shared.ui.screen.home.isValidHomeName

/**
 * Both a valid new name and an enabled interaction state are required.
 */
fun UpdateHomeScreenState.isUpdatedEnabled() = isValidHomeName(newHomeName) && interactionState.isEnabled

fun UpdateHomeScreenState.isHomeDeleted() = operationState is OperationState.HomeDeleted

fun UpdateHomeScreenState.isHomeUpdated() = operationState is OperationState.HomeUpdated

fun UpdateHomeScreenState.isHomeNameLoading() =
    operationState is OperationState.Loading && operationState.isNameLoading()

fun UpdateHomeScreenState.isHomeLocationLoading() =
    operationState is OperationState.Loading && operationState.isLocationLoading()

/**
 * True only for a NotEmptyHome error; other errors give false.
 */
fun UpdateHomeScreenState.isLocationNotEmpty(): Boolean =
    operationState is OperationState.Error && operationState.error is OperationError.NotEmptyHome
