/*
 * Picks the first screen at startup: home when the repository reports a logged-in user, otherwise
 * welcome. It then replaces the current route with that screen.
 */
package com.cymetor.app.ui.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.shared.domain.UserRepository
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BootViewModel: ViewModel(), KoinComponent {

    /**
     * Must be set before boot runs, because reading it while unset throws.
     */
    lateinit var router: Router

    private val userRepository: UserRepository by inject()

    fun boot() {
        viewModelScope.launch {
            val destination = if (userRepository.isUserLoggedIn()) {
                Destination.HOME
            }
            else {
                Destination.WELCOME
            }
            // Skips navigation if the view model's scope was cancelled before this point, for
            // example when the view model is cleared.
            if (isActive) {
                router.replaceWith(destination)
            }
        }
    }

}
