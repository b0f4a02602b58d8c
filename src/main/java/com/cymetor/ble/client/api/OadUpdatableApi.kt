/*
 * Declares a firmware update from a list of bundles that reports Float progress and status through
 * callbacks, plus a cancel call.
 */
package com.cymetor.ble.client.api

import com.cymetor.ble.client.model.FirmwareBundle
import com.cymetor.ble.model.firmware.oad.FirmwareUpdateStatus

public interface OadUpdatableApi : BleApi {
    /**
     * Unlike the other APIs here, this call returns nothing. Because skipVersionCheck has a
     * default but comes first, callers must name the later arguments to rely on that default.
     */
    public suspend fun update(
        skipVersionCheck: Boolean = true,
        bundles: List<FirmwareBundle>,
        progress: (Float) -> Unit,
        status: (FirmwareUpdateStatus) -> Unit
    )

    public suspend fun cancel()
}
