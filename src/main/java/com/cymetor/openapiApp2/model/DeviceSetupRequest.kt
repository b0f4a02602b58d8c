/*
 * Serializable setup request saying whether device setup is needed, plus optional Wi-Fi and
 * firmware-upgrade requirements; every field defaults to null, so a payload missing a key still
 * decodes.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceSetupRequest (
    val isSetupNecessary: Boolean? = null,
    val wifiSetup: WifiSetup? = null,
    val fwUpgradeSetup: FwUpgradeSetup? = null
) {
    /**
     * Values: WIFI_SETUP_REQUIRED, WIFI_SETUP_NOT_REQUIRED
     */
    @Serializable
    enum class WifiSetup(val value: String) {
        /**
         * kotlinx.serialization encodes these by constant name, not value, so each value must stay
         * equal to its name.
         */
        WIFI_SETUP_REQUIRED("WIFI_SETUP_REQUIRED"),
        WIFI_SETUP_NOT_REQUIRED("WIFI_SETUP_NOT_REQUIRED");
    }

    /**
     * Values: FW_UPDATE_REQUIRED, FW_UPDATE_OPTIONAL, FW_UPDATE_NOT_REQUIRED
     */
    @Serializable
    enum class FwUpgradeSetup(val value: String) {
        FW_UPDATE_REQUIRED("FW_UPDATE_REQUIRED"),
        FW_UPDATE_OPTIONAL("FW_UPDATE_OPTIONAL"),
        FW_UPDATE_NOT_REQUIRED("FW_UPDATE_NOT_REQUIRED");
    }
}
