/*
 * Contract for renaming the segment bound to a device and returning the repository's add-or-update
 * response.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.AddOrUpdateSegmentResponse
import com.cymetor.shared.domain.model.DeviceId

interface RenameSegmentUseCase {
    @Throws(Throwable::class)
    suspend fun run(newName: String, deviceId: DeviceId): AddOrUpdateSegmentResponse
}
