/*
 * Lists the property-map keys that the event classes read through value; toString returns the same
 * key string, so either form yields e.g. "screen_url".
 */
package com.cymetor.analytics.data

enum class PropertyKey(val value: String) {
    RADON_LTA_LEVEL("LTA_level"),
    RADON_LTA_DAYS("LTA_days"),
    RADON_LTA_DATA_GAP("data_gap_detected"),
    RADON_INSIGHTS_AVAILABLE("radon_insight_available"),
    DEVICE_TYPE("device_type"),
    BUTTON_LABEL("button_label"),
    SCREEN_URL("screen_url"),
    CATEGORY("category"),
    LABEL("label"),
    VARIANT("variant"),
    PAGE_INDEX("page_index"),
    SERIAL_NUMBER("serial_number");

    override fun toString() = value
}
