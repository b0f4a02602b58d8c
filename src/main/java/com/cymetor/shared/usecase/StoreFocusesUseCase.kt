/*
 * Suspending contract for saving the chosen set of focuses for one device.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus

interface StoreFocusesUseCase {
    suspend fun run(deviceId: DeviceId, focusSet: Set<Focus>)
}
