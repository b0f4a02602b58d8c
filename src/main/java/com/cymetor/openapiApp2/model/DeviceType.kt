/*
 * Lists serializable device kinds and converts them to and from strings: toString gives the value
 * string, encode takes only DeviceType instances, and decode matches without regard to case.
 */
package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/**
 * Type of device
 */
@Serializable
enum class DeviceType(val value: String)
{
    VIEW_PLUS("VIEW_PLUS"),
    VIEW_RADON("VIEW_RADON"),
    VIEW_POLLUTION("VIEW_POLLUTION"),
    WAVE_PLUS("WAVE_PLUS"),
    WAVE("WAVE"),
    WAVE_GEN2("WAVE_GEN2"),
    WAVE_MINI("WAVE_MINI"),
    HUB("HUB"),
    HOME("HOME"),
    WAVE_ENHANCE("WAVE_ENHANCE"),
    RAVEN_RADON("RAVEN_RADON"),
    AP_1("AP_1"),
    UNKNOWN("UNKNOWN");
    override fun toString(): String {
        return value
    }

    companion object
    {
        // Any input that is not a DeviceType, including null, gives null rather than a string.
        fun encode(data: Any?): String? {
            if (data is  DeviceType) return  data.toString()
            return null
        }

        fun decode(data: Any?): DeviceType? {
            if (data != null) {
                // Example: "wave_plus" and "Wave_Plus" both lowercase to match WAVE_PLUS, while an
                // unmatched string returns null, not UNKNOWN.
                val dataStr = data.toString().lowercase()
                for (value in DeviceType.values())
                {
                    if ((data === value) ||(dataStr == value.toString().lowercase())) return value
                }
            }
            return null
        }
    }
}
