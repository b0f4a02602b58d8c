/*
 * Builds the temperature-unit change event, sending the unit's full word as the unit_setting
 * property.
 */
package com.cymetor.analytics

public class SettingsUnitsTemperatureChangeEvent(unitSetting: UnitSetting): TrackingEvent(
    NAME, mapOf("unit_setting" to unitSetting.value)
) {
    /**
     * The event sends value, such as Celsius, and not the constant name.
     */
    public enum class UnitSetting(public val value: String) {
        C("Celsius"),
        F("Fahrenheit"),
    }

    private companion object {
        const val NAME = "settings_units_temp_change"
    }
}
