/*
 * Loads the user's profile and runs account deletion, exposing progress through one
 * ProfileScreenState that each step replaces with a copy. A profile load starts on creation and on
 * every onStart, which also tracks a screen view. Each load marks profileState InProgress, then
 * its coroutine result goes to presentUser or presentError. Deletion follows the same pattern on
 * deleteState, and the host must assign performAppReset first, since the default does nothing.
 */
package com.cymetor.shared.ui.screen.profile

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.mvvm.StatefulViewModel
import com.cymetor.mvvm.state
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.User
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.usecase.DeleteUserUseCase
import java.io.IOException
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ProfileViewModel : StatefulViewModel(), KoinComponent {
    private val logger = Logger("ProfileViewModel")
    private val userRepository: UserRepository by inject()
    private val eventTracker: EventTracker by inject()
    private val deleteUserUserCase: DeleteUserUseCase by inject()

    val networkObserver: NetworkObserver by inject()
    var performAppReset: () -> Unit = {}

    /**
     * The private setter means only this class's methods move the screen between states, while the
     * UI only reads it.
     */
    var screenState by state(ProfileScreenState())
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
        screenState = screenState.copy(profileState = AsyncOperationState.InProgress)

        viewModelScope.launch {

            // runCatching sends any exception thrown by fetchProfile to presentError instead of
            // letting it escape the coroutine.
            runCatching {
                userRepository.fetchProfile()
            }.onSuccess {
                presentUser(it)
            }.onFailure {
                presentError(it)
            }
        }
    }

    fun onStart() {
        getUserInfo()
        eventTracker.track(ScreenViewEvent(ScreenUrl.SETTINGS_PROFILE))
    }

    private fun presentUser(user: User) {
        screenState = screenState.copy(shouldShowNetworkError = false, profileState = AsyncOperationState.Success(user))
    }

    private fun presentError(throwable: Throwable) {
        logger.error(LogMessage("Error when fetching user profile."), throwable)
        // Only an IOException sets the network-error flag. Other failures leave it as it was, so
        // an earlier network error stays shown until a successful load clears it.
        when (throwable) {
            is IOException ->
                screenState =
                    screenState.copy(shouldShowNetworkError = true, profileState = AsyncOperationState.Error)
            else ->
                screenState =
                    screenState.copy(profileState = AsyncOperationState.Error)
        }
    }

    fun onDeleteUserConfirmed() {
        screenState = screenState.copy(deleteState = AsyncOperationState.InProgress)
        viewModelScope.launch {
            runCatching {
                deleteUserUserCase.run()
            }.onSuccess {
                // The reset runs before the state update, so deleteState goes back to null and
                // shouldRefreshUserState becomes true only after it returns.
                performAppReset()
                screenState = screenState.copy(deleteState = null, shouldRefreshUserState = true)
            }.onFailure {
                logger.error(LogMessage("Deletion of user failed."), it)
                screenState = screenState.copy(deleteState = AsyncOperationState.Error)
            }
        }
    }
}
