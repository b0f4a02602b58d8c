/*
 * Declares a suspending lookup of the active Segment for one device.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Segment

interface GetActiveSegmentUseCase {
    suspend fun run(deviceId: DeviceId): Segment
}
