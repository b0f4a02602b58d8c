package com.cymetor.app.ui.screen.units

import com.cymetor.shared.domain.model.UserUnits
import com.cymetor.shared.ui.AsyncOperationState

/**
 * Immutable units screen state: no network error shown, units loading as InProgress, and
 * updatingState null by default.
 */
data class UnitsScreenState(
    val shouldShowNetworkError: Boolean = false,
    val unitsState: AsyncOperationState<UserUnits> = AsyncOperationState.InProgress,
    val updatingState: AsyncOperationState<Unit>? = null
)
