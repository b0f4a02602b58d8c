/*
 * Declares device registration: the caller supplies the device identity and location, plus a check
 * code and device token that default to null, and gets a RegisterDeviceResult back.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.RegisterDeviceResult
import kotlinx.datetime.Instant

interface RegisterDeviceUseCase {

    suspend fun run(
        deviceName: String,
        deviceType: DeviceType,
        macAddress: String,
        serialNumber: String,
        locationId: String,
        segmentStart: Instant?,
        checkCode: String? = null,
        deviceToken: String? = null,
    ): RegisterDeviceResult
}
