/*
 * Expected reply size and region byte index for a get-RF-region response.
 */
package com.cymetor.ble.client.api.platform.merlin

internal object MerlinBleConstant {
    internal object GetRfRegion {
        const val EXPECTED_RESPONSE_SIZE = 3
        const val RF_REGION_INDEX = 2
    }
}
