/*
 * Watches session validity for the life of the view model. When the session turns invalid, it logs
 * the user out and sends the welcome destination through a one-slot channel. The screen collects
 * destination to navigate. Because the channel is received as a flow, each value reaches only one
 * collector.
 */
package com.cymetor.app.ui.screen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.app.ui.Destination
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.network.session.usecase.ObserveAuthSessionValidityUseCase
import com.cymetor.shared.usecase.LogoutUserUseCase
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.receiveAsFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class NavGraphViewModel : ViewModel(), KoinComponent {

    private val observeAuthSessionValidityUseCase: ObserveAuthSessionValidityUseCase by inject()
    private val logoutUserUseCase: LogoutUserUseCase by inject()
    private val logger: Logger = Logger("NavGraphViewModel")

    /**
     * Holds at most one pending destination, and send suspends until the previous one is
     * collected, so none is dropped.
     */
    private val _destination = Channel<Destination>(capacity = 1, onBufferOverflow = BufferOverflow.SUSPEND)
    val destination: Flow<Destination> = _destination.receiveAsFlow()

    init {
        // The first emission is the current value, so it is skipped; repeated values are filtered out.
        viewModelScope.launch {
            observeAuthSessionValidityUseCase.run()
                .distinctUntilChanged()
                .drop(count = 1)
                .collect { isAuthSessionValid ->
                    logger.info("Authentication session has changed.", "is_valid" to isAuthSessionValid)
                    // Only a switch to invalid acts here, while a session becoming valid is logged
                    // and otherwise ignored.
                    if (!isAuthSessionValid) {
                        onInvalidAuthSession()
                    }
                }
        }
    }

    private suspend fun onInvalidAuthSession() {
        try {
            logoutUserUseCase.run()
        } catch (thr: Throwable) {
            logger.error("Failed to logout user.", thr)
        } finally {
            // Whatever the outcome of the logout, the user is sent back to the welcome screen.
            updateDestination(Destination.WELCOME)
        }
    }

    private suspend fun updateDestination(destination: Destination) {
        _destination.send(destination)
    }
}
