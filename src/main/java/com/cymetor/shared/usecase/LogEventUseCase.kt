/*
 * Contract for logging a typed event message, optionally tied to one device.
 */
package com.cymetor.shared.usecase

import com.cymetor.openapiApp.model.EventType
import com.cymetor.shared.domain.model.DeviceId

public interface LogEventUseCase {
    public suspend fun run(
        eventType: EventType,
        message: String,
        deviceId: DeviceId? = null,
    )
}
