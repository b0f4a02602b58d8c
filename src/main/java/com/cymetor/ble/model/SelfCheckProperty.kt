/*
 * Keys for self-check metadata, each paired with a readable label.
 */
package com.cymetor.ble.model

enum class SelfCheckProperty(val value: String) {
    UP_TIME("Up time"),
    CURRENT_TIME("Current time"),
    CURRENT_DATASET("Current dataset"),
    CURRENT_INDEX("Current index"),
    INSTRUMENT_TYPE("Instrument type"),
    MODEL_ID("Model id"),
    FLAGS("Flags"),
    HW_REVISION("HW revision"),
    ALS_READING("ALS reading"),
    IR_THRESHOLD("IR threshold"),
    DEVICE_ID("Device id");

    /**
     * Prints the label, so "Up time" is shown rather than UP_TIME.
     */
    override fun toString(): String {
        return this.value
    }
}
