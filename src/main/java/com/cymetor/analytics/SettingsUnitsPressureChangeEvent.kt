package com.cymetor.analytics

/**
 * Sends the unit symbol such as "hPa", not the constant name.
 */
public class SettingsUnitsPressureChangeEvent(unitSetting: UnitSetting): TrackingEvent(
    NAME, mapOf("unit_setting" to unitSetting.value)
) {
    public enum class UnitSetting(public val value: String) {
        HPA("hPa"),
        INHG("inHg"),
    }

    private companion object {
        const val NAME = "settings_units_pressure_change"
    }
}
