package com.cymetor.ble.client.model

import com.cymetor.ble.model.FirmwareImageType

internal data class FirmwareBundle(
    val imageType: FirmwareImageType,
    val binaryImage: FirmwareImage,
)
