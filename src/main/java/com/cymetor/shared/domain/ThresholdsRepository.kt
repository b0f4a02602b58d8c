/*
 * Contract for reading thresholds as a flow and clearing their cache.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.DetailedThreshold
import kotlinx.coroutines.flow.Flow

interface ThresholdsRepository {

  suspend fun getThresholds(): Flow<List<DetailedThreshold>>
  fun clear()
}
