/*
 * Picks the screen the app opens on after a one-second pause. It checks the auth session, then
 * sends a valid or expired session with a known account to tracking consent or home, and anything
 * else through logout to welcome. The choice is published once through a state flow that stays
 * null until then.
 */
package com.cymetor.app.ui.screen.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.app.ui.Destination
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.network.session.domain.AuthSession
import com.cymetor.shared.network.session.usecase.GetAuthSessionUseCase
import com.cymetor.shared.usecase.EvaluateTrackingConsentPromptUseCase
import com.cymetor.shared.usecase.LogoutUserUseCase
import kotlin.coroutines.coroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

private val navigationDelay = 1.toDuration(DurationUnit.SECONDS)

/**
 * With launchInInit false, nothing in this class starts the check, so startDestination stays null.
 */
class SplashViewModel(launchInInit: Boolean = true) : ViewModel(), KoinComponent {

  private val getAuthSessionUseCase: GetAuthSessionUseCase by inject()
  private val userRepository: UserRepository by inject()
  private val evaluateTrackingConsentPromptUseCase: EvaluateTrackingConsentPromptUseCase by inject()
  private val logoutUserUseCase: LogoutUserUseCase by inject()
  private val logger = Logger("SplashViewModel")

  // Null means no destination has been decided yet.
  private val _startDestination = MutableStateFlow<Destination?>(null)
  val startDestination: StateFlow<Destination?> = _startDestination

  init {
    if (launchInInit) {
      viewModelScope.launch {
        delay(navigationDelay)

        // Expired sessions take the same path as valid ones, so both still need an account id.
        when (getAuthSessionUseCase.run()) {
          is AuthSession.Valid,
          is AuthSession.Expired -> onValidOrExpiredAuthSession()

          is AuthSession.Invalid -> onInvalidAuthSession()
        }
      }
    }
  }

  private suspend fun onValidOrExpiredAuthSession() {
    val accountId = userRepository.fetchAccountId()
    // A session without an account id is handled as invalid: the user is logged out and sent to
    // welcome.
    if (accountId == null) {
      onInvalidAuthSession()
      return
    }

    val shouldDisplayTrackingConsent = evaluateTrackingConsentPromptUseCase.run()
    val destination =
      if (shouldDisplayTrackingConsent) {
        Destination.TRACKING_CONSENT
      } else {
        Destination.HOME
      }

    updateDestination(destination)
  }

  private suspend fun onInvalidAuthSession() {
    try {
      logoutUserUseCase.run()
    } catch (@Suppress("TooGenericExceptionCaught") t: Throwable) {
      logger.error("Failed to logout user.", t)
    } finally {
      // This sits in finally so welcome is still chosen when logout throws. If the coroutine was
      // cancelled, updateDestination publishes nothing.
      updateDestination(Destination.WELCOME)
    }
  }

  // Only publish the destination while the calling coroutine is still active.
  private suspend fun updateDestination(destination: Destination) {
    if (coroutineContext.isActive) {
      _startDestination.value = destination
    }
  }
}
