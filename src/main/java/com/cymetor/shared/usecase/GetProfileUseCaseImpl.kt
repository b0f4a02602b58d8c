/*
 * Loads the user profile from the first cached value of the repository's user flow, and falls back
 * to a remote fetch when that value is null. Any exception is logged and returned as a Failure
 * rather than thrown.
 */
package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.domain.UserRepository
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.take
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class GetProfileUseCaseImpl : GetProfileUseCase, KoinComponent {
  private val userRepository: UserRepository = get()
  private val logger = Logger("GetProfileUseCase")

  override suspend fun run(): GetProfileResult {
    return try {
      logger.info("Get Profile from cache or fetch from the cloud if cache is empty.")

      // take(1) stops collection after the first emission; if the flow ends without emitting,
      // single throws and the catch returns Failure.
      val user =
        userRepository.getUser()
          .take(1)
          .single()
          ?: userRepository.fetchProfile()

      GetProfileResult.Success(user)
    } catch (throwable: Exception) {
      logger.error("Failed to get profile from cache or the cloud.", throwable)
      GetProfileResult.Failure(failure = throwable)
    }
  }
}
