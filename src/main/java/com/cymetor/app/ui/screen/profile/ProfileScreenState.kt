/*
 * Immutable UI state for the profile screen, covering load, delete and edit status.
 */
package com.cymetor.app.ui.screen.profile

import com.cymetor.shared.domain.model.User
import com.cymetor.shared.ui.AsyncOperationState

/**
 * Profile loading starts InProgress, and deleteState stays null until a deletion state is set.
 */
data class ProfileScreenState(
    val shouldShowNetworkError: Boolean = false,
    val profileState: AsyncOperationState<User> = AsyncOperationState.InProgress,
    val deleteState: AsyncOperationState<Unit>? = null,
    val isEditing: Boolean = false,
    val shouldRefreshUserState: Boolean = false
)
