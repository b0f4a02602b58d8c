/*
 * Holds the profile screen's state and updates it from two operations: loading the user profile
 * and deleting the account. Every change replaces the single ProfileScreenState with a copy.
 * Loading begins at construction and runs again on each onStart, which also records a screen view.
 * Each result passes through presentUser or presentError. Deletion moves deleteState from
 * InProgress to either a reset plus a refresh flag, or Error.
 */
package com.cymetor.app.ui.screen.profile

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.mvvm.StatefulViewModel
import com.cymetor.mvvm.state
import com.cymetor.shared.domain.model.User
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.usecase.DeleteUserUseCase
import com.cymetor.shared.usecase.GetProfileResult
import com.cymetor.shared.usecase.GetProfileUseCase
import java.io.IOException
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileViewModel : StatefulViewModel(), KoinComponent {
    private val logger = Logger("ProfileViewModel")

    internal val getProfileUseCase: GetProfileUseCase by inject()
    private val eventTracker: EventTracker by inject()
    private val deleteUserUserCase: DeleteUserUseCase by inject()
    val networkObserver: NetworkObserver by inject()

    /**
     * This defaults to a no-op, so a successful deletion triggers no reset unless the owner
     * assigns it first.
     */
    var performAppReset: () -> Unit = { }

    /**
     * The state(...) delegate holds the value, and only this class can assign it, always through
     * copy, so fields not named in a copy keep their values.
     */
    var screenState: ProfileScreenState by state(ProfileScreenState())
        private set

    init {
        getUserInfo()
    }

    fun toggleIsEditing() {
        screenState = screenState.copy(isEditing = !screenState.isEditing)
    }

    fun cancelUserDeletion() {
        screenState = screenState.copy(deleteState = null)
    }

    fun getUserInfo() {
        // Each call resets profileState to InProgress, discarding any earlier user or error until the
        // new result arrives.
        screenState = screenState.copy(profileState = AsyncOperationState.InProgress)
        viewModelScope.launch {
            viewModelScope.launch {
                when (val result = getProfileUseCase.run()) {
                    is GetProfileResult.Success -> presentUser(result.user)
                    is GetProfileResult.Failure -> presentError(result.failure)
                }
            }
        }
    }

    fun onStart() {
        // The profile is fetched on every start as well as at construction.
        getUserInfo()
        eventTracker.track(ScreenViewEvent(ScreenUrl.SETTINGS_PROFILE))
    }

    private fun presentUser(user: User) {
        // Clearing shouldShowNetworkError here hides an earlier network error once a retry
        // succeeds.
        screenState = screenState.copy(shouldShowNetworkError = false, profileState = AsyncOperationState.Success(user))
    }

    private fun presentError(throwable: Throwable) {
        // Every failure is logged, whatever its type.
        logger.error(LogMessage("Error when fetching user profile."), throwable)
        // Only an IOException sets shouldShowNetworkError. Any other failure just marks profileState as
        // Error.
        screenState = if (throwable is IOException) {
            screenState.copy(
                shouldShowNetworkError = true,
                profileState = AsyncOperationState.Error
            )
        } else {
            screenState.copy(profileState = AsyncOperationState.Error)
        }
    }

    fun onDeleteUserConfirmed() {
        screenState = screenState.copy(deleteState = AsyncOperationState.InProgress)
        viewModelScope.launch {
            // Any exception from the use case goes to onFailure, leaving shouldRefreshUserState
            // unchanged.
            runCatching {
                deleteUserUserCase.run()
            }.onSuccess {
                // The app reset runs before the state marks the account as deleted, so anything
                // observing shouldRefreshUserState sees it only after the reset callback has returned.
                performAppReset()
                screenState = screenState.copy(deleteState = null, shouldRefreshUserState = true)
            }.onFailure {
                logger.error(LogMessage("Deletion of user failed."), it)
                // Error stays in deleteState until cancelUserDeletion clears it or a new
                // confirmation sets it back to InProgress.
                screenState = screenState.copy(deleteState = AsyncOperationState.Error)
            }
        }
    }
}
