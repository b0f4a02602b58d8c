/*
 * Base view model for the bottom sheet screens, sealed so that its subclasses share one state
 * type, BottomSheetState. It also forwards the IntercomDelegate interface to the delegate passed
 * in. Koin resolves the two repositories and the network observer lazily, on first use. The
 * helpers let subclasses look up a home or switch to the error state while they set up, and each
 * subclass defines onFinish and onStepDone.
 */
package com.cymetor.app.ui.screen.bottomSheet

import com.cymetor.app.ui.screen.BaseViewModel
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.HomeId
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.usecase.MissingAccountIdError
import com.cymetor.shared.util.intercom.IntercomDelegate
import org.koin.core.component.inject

sealed class BottomSheetViewModel(
    initialState: BottomSheetState,
    intercomDelegate: IntercomDelegate,
    protected val logger: Logger,
) : BaseViewModel<BottomSheetState>(initialState), IntercomDelegate by intercomDelegate {

    private val userRepository by inject<UserRepository>()
    private val homeRepository by inject<HomeRepository>()
    internal val networkObserver by inject<NetworkObserver>()

    protected suspend fun getHomeOrNull(homeId: HomeId): Home? {
        // The account id is fetched first, and a missing one throws MissingAccountIdError instead
        // of returning null, so a null result comes only from the repository lookup.
        return homeRepository.getHomeOrNull(userRepository.fetchAccountId() ?: throw MissingAccountIdError(), homeId)
    }

    /**
     * Logs and shows an unexpected error screen when the receiver is null; returns the receiver unchanged.
     */
    protected fun <T> T.onNull(serialNumber: String?, name: String, param: String?, onRetry: () -> Unit): T {
        // A non-null receiver passes through with no logging and no state change.
        if (this == null) {
            logger.error(LogMessage("Can't setup bottom sheet initial state: $name not valid.", mapOf(name to param)))
            // The error state keeps serialNumber and onRetry, so the error screen can offer the
            // caller's retry action.
            setScreenState(BottomSheetState.UnexpectedError(serialNumber, onRetry))
        }
        return this
    }

    abstract fun onFinish()

    abstract fun onStepDone(stepDone: OnStepDone)
}
