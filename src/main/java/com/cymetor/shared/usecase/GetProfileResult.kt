/*
 * Outcome of a profile lookup: the user, or the caught exception.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.User

sealed interface GetProfileResult {
  data class Success(
    val user: User,
  ) : GetProfileResult

  data class Failure(
    val failure: Throwable,
  ) : GetProfileResult
}
