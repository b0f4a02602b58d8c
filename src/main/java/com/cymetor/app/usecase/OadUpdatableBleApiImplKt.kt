/*
 * Converts firmware update data between the app's domain types and the Bluetooth client's types.
 * Domain updates become FirmwareBundle entries keyed by image type. The client's update status
 * stream is reduced to the terminal states shown on the update screen.
 */
@file:JvmName("OadUpdatableBleApiImplKt")

package com.cymetor.app.usecase

import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.client.model.FirmwareImage
import com.cymetor.ble.model.FirmwareImageType
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus
import com.cymetor.shared.domain.model.BleError
import com.cymetor.shared.domain.model.BleErrorType
import com.cymetor.shared.domain.model.Chip
import com.cymetor.shared.domain.model.OadUpdate
import com.cymetor.shared.ui.screen.firmwareUpdate.OadUpdateState

/**
 * Updates whose chip has no image type are dropped, so the result can be shorter than the input;
 * for example, updates for MSP, ST and BLE yield two bundles.
 */
fun List<OadUpdate>.asFirmwareBundles(): List<FirmwareBundle> =
    mapNotNull {
        val imageType = it.chipAndVersion.chip.asFirmwareImageType()
        if (imageType != null)
            FirmwareBundle(
                imageType = imageType,
                binaryImage = FirmwareImage(
                    binary = it.byteArray,
                )
            )
        else
            null
    }

private fun Chip.asFirmwareImageType(): FirmwareImageType? = when (this) {
    Chip.MSP -> FirmwareImageType.MSP
    Chip.BLE -> FirmwareImageType.BLE
    Chip.SUB -> FirmwareImageType.SUB1
    // ST has no image type here, so ST updates are left out of the bundles.
    Chip.ST -> null
    Chip.WIFI -> FirmwareImageType.WIFI
    Chip.BUNDLE_INFO -> FirmwareImageType.BUNDLE
    Chip.SCREENS -> FirmwareImageType.E_INK
}


/**
 * Runs on the status callback itself; Failure always becomes UNEXPECTED_ERROR with an empty retry
 * action.
 */
internal fun ((OadUpdateState) -> Unit).processBleStatus(status: FirmwareUpdateStatus) {
    // Only terminal states are reported; progress arrives through its own callback
    when (status) {
        is FirmwareUpdateStatus.Started -> Unit
        is FirmwareUpdateStatus.Ongoing -> Unit
        is FirmwareUpdateStatus.NoImagesToUpdate -> Unit
        is FirmwareUpdateStatus.NoImageToUpdate -> Unit
        is FirmwareUpdateStatus.Success -> invoke(OadUpdateState.Success)
        is FirmwareUpdateStatus.Failure -> invoke(OadUpdateState.Failed(BleError(BleErrorType.UNEXPECTED_ERROR)) {})
    }
}
