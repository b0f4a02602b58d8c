/*
 * Looks up why one device's samples are outdated; null means no reason.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId

interface GetDeviceOutdatedSamplesReasonUseCase {
    suspend fun run(deviceId: DeviceId): OutdatedSmartlinkSamplesReason?
}
