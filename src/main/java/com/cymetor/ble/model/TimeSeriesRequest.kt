/*
 * Turns a dataset request into a BLE request, or into null.
 */
package com.cymetor.ble.model

import com.cymetor.ble.client.api.platform.merlin.DatasetRequest

sealed interface TimeSeriesRequest {
    fun getRequest(request: DatasetRequest): BleRequest?
}
