/*
 * Maps each datapath variant to a connectivity mode. The no-datapath case becomes UNKNOWN, which
 * the mode label converter shows as unknown.
 */
package com.cymetor.app.convert

import com.cymetor.ble.client.model.Datapath
import com.cymetor.shared.domain.model.ConnectivityMode

fun Datapath.asConnectivityMode() = when (this) {
    is Datapath.Ble -> ConnectivityMode.BLE
    is Datapath.Smartlink -> ConnectivityMode.SMARTLINK
    is Datapath.Wifi -> ConnectivityMode.WIFI
    is Datapath.None -> ConnectivityMode.UNKNOWN
}
