/*
 * Pairs a firmware image type with its binary image.
 */
package com.cymetor.ble.client.model

import com.cymetor.ble.model.FirmwareImageType

data class FirmwareBundle(
    val imageType: FirmwareImageType,
    val binaryImage: FirmwareImage,
)
