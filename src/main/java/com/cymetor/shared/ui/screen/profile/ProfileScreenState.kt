/*
 * Immutable snapshot of the profile screen that the view model replaces by copy; a null
 * deleteState is the idle value for deletion.
 */
package com.cymetor.shared.ui.screen.profile

import com.cymetor.shared.domain.model.User
import com.cymetor.shared.ui.AsyncOperationState

data class ProfileScreenState(
    val shouldShowNetworkError: Boolean = false,
    val profileState: AsyncOperationState<User> = AsyncOperationState.InProgress,
    val deleteState: AsyncOperationState<Unit>? = null,
    val isEditing: Boolean = false,
    val shouldRefreshUserState: Boolean = false
)
