/*
 * Reports NoImagesToUpdate and returns true when the process has no bundles. Otherwise it returns
 * false without calling status, so callers can stop early.
 */
@file:JvmName("OadFirmwareUpdateProcessKt")

package com.cymetor.ble.client.api.oad

import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus

internal fun OadFirmwareUpdateProcess.noFirmwareImagesToUpdate(
    status: (FirmwareUpdateStatus) -> Unit
): Boolean {
    return if (firmwareBundles.isEmpty()) {
        status(FirmwareUpdateStatus.NoImagesToUpdate)
        true
    } else {
        false
    }
}
