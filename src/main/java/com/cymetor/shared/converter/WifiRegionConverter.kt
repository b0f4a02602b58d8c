/*
 * Maps the API model's WifiRegion onto the domain WifiRegion of the same name, one constant at a
 * time.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.WifiRegion

/**
 * The receiver is fully qualified because the domain WifiRegion is imported under the same simple
 * name. UNSUPPORTED is carried across rather than rejected.
 */
fun com.cymetor.openapiApp2.model.WifiRegion.asDomainModel(): WifiRegion {
    return when(this) {
        com.cymetor.openapiApp2.model.WifiRegion.EU -> WifiRegion.EU
        com.cymetor.openapiApp2.model.WifiRegion.US -> WifiRegion.US
        com.cymetor.openapiApp2.model.WifiRegion.JP -> WifiRegion.JP
        com.cymetor.openapiApp2.model.WifiRegion.UNSUPPORTED -> WifiRegion.UNSUPPORTED
    }
}
