package com.cymetor.analytics

/**
 * Sends the unit symbol such as "Bq/m3", not the constant name.
 */
public class SettingsUnitsRadonChangeEvent(unitSetting: UnitSetting): TrackingEvent(
    NAME, mapOf("unit_setting" to unitSetting.value)
) {
    public enum class UnitSetting(public val value: String) {
        BQ("Bq/m3"),
        PCI("pCi/L"),
    }

    private companion object {
        const val NAME = "settings_units_radon_change"
    }
}
