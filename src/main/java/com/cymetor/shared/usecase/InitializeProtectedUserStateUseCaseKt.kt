/*
 * Holds the five-minute interval used when scheduling device sensor value updates.
 */
package com.cymetor.shared.usecase

import kotlin.time.DurationUnit
import kotlin.time.toDuration

internal val syncDeviceSensorValuesPeriod = 5.toDuration(DurationUnit.MINUTES)
