/*
 * Declares a lookup of the earliest-started segment belonging to one device.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Segment

interface GetOldestSegmentUseCase {
    @Throws(Throwable::class)
    suspend fun run(deviceId: DeviceId): Segment
}
