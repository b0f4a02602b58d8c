/*
 * Declares a one-shot suspending call that returns a list of devices.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device

interface GetDevicesUseCase {
    suspend fun run(): List<Device>
}
