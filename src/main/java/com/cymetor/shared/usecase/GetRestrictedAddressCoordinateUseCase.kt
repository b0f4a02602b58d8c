/*
 * Contract resolving an address id to a region-checked coordinate result.
 */
package com.cymetor.shared.usecase

interface GetRestrictedAddressCoordinateUseCase {
  suspend fun run(id: String): RestrictedAddressCoordinateResult
}
