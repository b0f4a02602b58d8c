/*
 * Turns a device identifier and presentation mode into the serializable stored form.
 */
@file:JvmName("DevicePresentationModeRepositoryKt")

package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.DeviceId

/**
 * Each mode maps to its PresentationModeValue text, the same strings the repository matches when
 * it reads modes back.
 */
internal fun DevicePresentation(
  deviceId: DeviceId,
  devicePresentationMode: DevicePresentationMode
) = DevicePresentation(
  serialNumber = deviceId.serialNumber,
  modeValueName =
    when (devicePresentationMode)
    {
      DevicePresentationMode.Collapsed ->
      {
        PresentationModeValue.COLLAPSED.toString()
      }

      DevicePresentationMode.Expanded ->
      {
        PresentationModeValue.EXPANDED.toString()
      }
    }
)
