/*
 * Holds a serializable device setup reply whose three fields all default to null, so a decoded
 * payload may leave out any of them.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

@Serializable
data class DeviceSetupResponse(
    val isSetupNecessary: Boolean? = null,
    val wifiSetup: WifiSetup? = null,
    val fwUpgradeSetup: FwUpgradeSetup? = null
) {
    /**
     * Serialized by constant name, and each value string matches its name.
     */
    @Serializable
    enum class FwUpgradeSetup(val value: String) {
        FW_UPDATE_REQUIRED("FW_UPDATE_REQUIRED"),
        FW_UPDATE_OPTIONAL("FW_UPDATE_OPTIONAL"),
        FW_UPDATE_NOT_REQUIRED("FW_UPDATE_NOT_REQUIRED");
    }
    @Serializable
    enum class WifiSetup(val value: String) {
        WIFI_SETUP_REQUIRED("WIFI_SETUP_REQUIRED"),
        WIFI_SETUP_NOT_REQUIRED("WIFI_SETUP_NOT_REQUIRED");
    }
}
