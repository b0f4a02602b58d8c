/*
 * Inclusive range min..max; for example, min 3 and max 5 give count 3.
 */
package com.cymetor.ble.client.api.platform.gen1

data class Gen1DataRequest(
    val min: Int,
    val max: Int,
    val info: Gen1DatasetInfo
) {
    val range = min..max
    val count = range.count()
}
