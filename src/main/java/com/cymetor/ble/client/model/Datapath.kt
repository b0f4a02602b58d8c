/*
 * Models how a device moves data: Smartlink with an RF region, Wi-Fi with an SSID and status, BLE,
 * or none. Each case overrides toString, so logs show compact custom text.
 */
package com.cymetor.ble.client.model

import com.cymetor.ble.model.RfRegion
import com.cymetor.ble.model.WifiStatus

sealed interface Datapath {
    data class Smartlink(val rfRegion: RfRegion) : Datapath {
        override fun toString(): String {
            return "Smartlink{" +
                    "rfRegion=" + rfRegion +
                    '}'
        }
    }

    /**
     * Prints as Wifi{ssid=..., status=...}, with the SSID unquoted and unescaped.
     */
    data class Wifi(val ssid: String, val status: WifiStatus) : Datapath {
        override fun toString(): String {
            return "Wifi{" +
                    "ssid=" + ssid +
                    ", status=" + status +
                    '}'
        }
    }

    object Ble : Datapath {
        override fun toString(): String {
            return "BLE"
        }
    }

    object None : Datapath {
        override fun toString(): String {
            return "None"
        }
    }
}
