/*
 * Pairs dataset info with how many hours of its data to fetch.
 */
package com.cymetor.ble.client.api.platform.merlin

import com.cymetor.ble.model.DatasetInfo

data class DatasetRequest(
    val hoursToFetch: HoursToFetch,
    val info: DatasetInfo
)
