/*
 * Holds the homes list load result and whether a network error message should be shown.
 */
package com.cymetor.app.ui.screen.homes

import com.cymetor.shared.domain.model.HomeInfo
import com.cymetor.shared.ui.AsyncOperationState

data class HomesScreenState(
    val homesState: AsyncOperationState<List<HomeInfo>> = AsyncOperationState.InProgress,
    val shouldShowNetworkError: Boolean = false
)
