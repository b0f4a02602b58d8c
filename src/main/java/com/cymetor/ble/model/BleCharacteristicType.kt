/*
 * Lists the characteristic roles the BLE code distinguishes and gives each a readable label.
 */
package com.cymetor.ble.model

enum class BleCharacteristicType(val value: String){
    ASRACP("ASRACP"),
    ASR("ASR"),
    LATEST_VALUES("Latest values"),
    CURRENT_SENSOR_TIME("Current sensor time"),
    CURRENT_RADON_SHORT_TERM_AVERAGE("Current radon short term average"),
    CURRENT_RADON_LONG_TERM_AVERAGE("Current radon long term average"),
    CURRENT_COMBINED_STATUS("Current combined status"),
    CURRENT_TEMPERATURE("Current temperature"),
    CURRENT_HUMIDITY("Current humidity"),
    DEVICE_SYSTEM_ID("Device system id"),
    DEVICE_MODEL_NUMBER("Device model number"),
    DEVICE_BLE_CHIP_FIRMWARE_VERSION("Device BLE chip firmware version"),
    DEVICE_SOFTWARE_VERSION("Device software version"),
    ATOM_OPEN_CONFIG("Atom open config"),
    ATOM_ENCRYPTED_CONFIG("Atom encrypted config"),
    ATOM_STATUS("Atom status");
    /**
     * Returns the label rather than the constant name, so LATEST_VALUES prints as "Latest values"
     * and BleCharacteristic shows that text; valueOf still expects the constant name, not this
     * label.
     */
    override fun toString(): String {
        return value
    }
}
