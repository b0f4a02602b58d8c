/*
 * Contract for loading the current user's profile as a result value.
 */
package com.cymetor.shared.usecase

interface GetProfileUseCase {
  suspend fun run(): GetProfileResult
}
