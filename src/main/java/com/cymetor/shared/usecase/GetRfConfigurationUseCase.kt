/*
 * Contract for fetching the account's RF configuration; it may throw.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.RfConfigurationResult

interface GetRfConfigurationUseCase {
  @Throws(Throwable::class)
  suspend fun run(): RfConfigurationResult
}
