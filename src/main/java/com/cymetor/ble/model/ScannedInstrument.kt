package com.cymetor.ble.model

/**
 * Equality includes rssi, so two scans of one device with different signal strength are not equal.
 */
data class ScannedInstrument(
    val macAddress: String,
    val instrumentType: InstrumentType,
    val serialNumber: Long,
    val rssi: Int,
    val isHubConnected: Boolean = false,
    val ethernetMacAddress: String? = null,
    val debugData: String? = null,
) {
    /**
     * Replaces the generated form with serial number first; logs include both MAC addresses and
     * debugData.
     */
    override fun toString(): String {
        return "ScannedInstrument{" +
                "serialNumber=" + serialNumber +
                ", macAddress=" + macAddress +
                ", ethernetMacAddress=" + ethernetMacAddress +
                ", instrumentType=" + instrumentType +
                ", rssi=" + rssi +
                ", isHubConnected=" + isHubConnected +
                ", debugData=" + debugData +
                '}'
    }
}
