/*
 * Maps the openapiApp2 connectivity mode enum one-to-one onto the domain ConnectivityMode, keeping
 * every constant name.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.domain.model.ConnectivityMode

internal fun com.cymetor.openapiApp2.model.ConnectivityMode.asDomainModel(): ConnectivityMode {
    // The when has no else branch, so a constant added to the API enum stops compilation here
    // until it is mapped.
    return when (this) {
        com.cymetor.openapiApp2.model.ConnectivityMode.BLE -> ConnectivityMode.BLE
        com.cymetor.openapiApp2.model.ConnectivityMode.SMARTLINK -> ConnectivityMode.SMARTLINK
        com.cymetor.openapiApp2.model.ConnectivityMode.WIFI -> ConnectivityMode.WIFI
        com.cymetor.openapiApp2.model.ConnectivityMode.ETHERNET -> ConnectivityMode.ETHERNET
        com.cymetor.openapiApp2.model.ConnectivityMode.UNKNOWN -> ConnectivityMode.UNKNOWN
        com.cymetor.openapiApp2.model.ConnectivityMode.UNSUPPORTED -> ConnectivityMode.UNSUPPORTED
    }
}
