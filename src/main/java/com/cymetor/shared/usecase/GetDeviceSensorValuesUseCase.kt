package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.HomeDeviceSensorValues
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.flow.Flow

/**
 * Provides a flow of HomeDeviceSensorValues for the given time span.
 */
interface GetDeviceSensorValuesUseCase {
  /**
   * Lets Swift or Objective-C callers receive thrown errors instead of the program terminating.
   */
  @Throws(Throwable::class)
  fun flow(timeSpan: TimeSpan): Flow<List<HomeDeviceSensorValues>?>
}
