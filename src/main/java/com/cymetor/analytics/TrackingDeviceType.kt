/*
 * Lists the device kinds reported in events, each paired with a lowercase string in value, such as
 * wave_gen2 for WAVE_GEN2.
 */
package com.cymetor.analytics

public enum class TrackingDeviceType(public val value: String) {
    WAVE("wave"),
    WAVE_GEN2("wave_gen2"),
    WAVE_MINI("wave_mini"),
    WAVE_PLUS("wave_plus"),
    HUB("hub"),
    VIEW_PLUS("view_plus"),
    VIEW_POLLUTION("view_pollution"),
    VIEW_RADON("view_radon"),
    WAVE_ENHANCE("wave_enhance"),
    AIR_PURIFIER("air_purifier"),
    HOME("home"),
    HOME_GEN2("home_gen2"),
    UNKNOWN("unknown")
}
