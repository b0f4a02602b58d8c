/*
 * Puts the screen into an error state that carries whether a network error should show.
 */
package com.cymetor.app.ui.screen.devices

internal fun DevicesScreenState.withError(shouldShowNetworkError: Boolean): DevicesScreenState =
    copy(operationState = OperationState.Error(shouldShowNetworkError))
