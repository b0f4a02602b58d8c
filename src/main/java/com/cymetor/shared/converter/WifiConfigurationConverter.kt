/*
 * Builds a domain WifiConfiguration from the RF config response, or returns null when the response
 * is incomplete.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp2.model.RfConfigResponse
import com.cymetor.shared.domain.model.WifiConfiguration

fun RfConfigResponse.asDomainModel(): WifiConfiguration? {
    // All three fields must be non-null. If any one is missing, the whole result is null rather
    // than partly filled.
    return if(txPower != null && rfRegion != null && wiFiRegion != null) {
        WifiConfiguration(
            txPower = txPower,
            rfRegion = rfRegion.asDomainModel(),
            wifiRegion = wiFiRegion.asDomainModel()
        )
    } else {
        null
    }
}
