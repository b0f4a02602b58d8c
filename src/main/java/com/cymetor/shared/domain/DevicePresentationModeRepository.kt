/*
 * Keeps one presentation mode per device identifier, which can be read, replaced or cleared.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.DeviceId

interface DevicePresentationModeRepository
{
  val presentationModes: Map<DeviceId, DevicePresentationMode>

  fun updatePresentationMode(deviceId: DeviceId, mode: DevicePresentationMode)

  fun removePresentationMode(deviceId: DeviceId)
}
