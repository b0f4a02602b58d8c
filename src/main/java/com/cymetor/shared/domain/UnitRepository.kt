/*
 * Contract for user units: read, observe as a flow, fetch and update. getUnits may throw
 * MissingDataError.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.UserUnits
import com.cymetor.shared.network.api.MissingDataError
import kotlinx.coroutines.flow.Flow

interface UnitRepository {
  @Throws(MissingDataError::class) suspend fun getUnits(): UserUnits
  fun observeUnits(): Flow<UserUnits>
  suspend fun fetchUnits(): UserUnits
  suspend fun updateUnits(units: UserUnits): UserUnits
}
