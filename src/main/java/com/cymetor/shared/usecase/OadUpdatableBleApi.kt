/*
 * Contract for applying a list of OadUpdate items to the device with a given serial number,
 * reporting OadUpdateState changes through a callback, and cancelling by serial number.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.OadUpdate
import com.cymetor.shared.ui.screen.firmwareUpdate.OadUpdateState

interface OadUpdatableBleApi {
    suspend fun update(
        serialNumber: String,
        oadUpdates: List<OadUpdate>,
        onStatusChanged: (OadUpdateState) -> Unit,
    )

    suspend fun cancel(serialNumber: String)
}
