/*
 * Groups DeviceType values into platform families and records which DeviceChip kinds each family
 * carries. Both lists default to empty, so VIRTUAL has no chips, and COLIBRI and UNKNOWN have
 * neither. fromDeviceType scans the constants in declaration order and returns the first platform
 * whose type list contains the given type, falling back to UNKNOWN. A type listed under two
 * platforms therefore resolves to the earlier one, and an unlisted type gives UNKNOWN.
 */
package com.cymetor.device

/**
 * A condensed overview of the different series of devices, with their device types and chips.
 */
enum class DevicePlatform(
    val deviceTypes: List<DeviceType> = listOf(),
    val deviceChips: List<DeviceChip> = listOf()
) {
    GEN1(
        listOf(
            DeviceType.WAVE
        ),
        listOf(
            DeviceChip.BLE,
            DeviceChip.MSP,
        ),
    ),
    GRIFFIN(
        listOf(
            DeviceType.WAVE_GEN2,
            DeviceType.WAVE_PLUS,
            DeviceType.WAVE_CO2
        ),
        listOf(
            DeviceChip.BLE,
            DeviceChip.MSP,
            DeviceChip.SUB
        ),
    ),
    MERLIN(
        listOf(
            DeviceType.WAVE_MIST,
            DeviceType.WAVE_MINI
        ),
        listOf(
            DeviceChip.BLE,
            DeviceChip.SUB
        ),
    ),
    PUFFIN(
        listOf(
            DeviceType.HUB
        ),
        listOf(
            DeviceChip.BLE,
            DeviceChip.SUB,
            DeviceChip.ST
        ),
    ),
    ALBATROSS(
        listOf(
            DeviceType.VIEW_PLUS,
            DeviceType.VIEW_PLUS_BUSINESS,
            DeviceType.VIEW_CO2,
            DeviceType.VIEW_POLLUTION,
            DeviceType.VIEW_RADON
        ),
        listOf(
            DeviceChip.BLE,
            DeviceChip.SUB,
            DeviceChip.BUNDLE_INFO,
            DeviceChip.WIFI,
            DeviceChip.SCREENS
        )
    ),
    TERN(
        listOf(
            DeviceType.SPACE_CO2_MINI,
            DeviceType.WAVE_NANO,
            DeviceType.WAVE_ENHANCE
        ),
        listOf(
            DeviceChip.SUB
        )
    ),
    RAVEN(
        listOf(
            DeviceType.RAVEN_RADON,
            DeviceType.RAVEN_CO2
        ),
        listOf(
            DeviceChip.SUB
        )
    ),
    /**
     * Passes only the type list, so deviceChips stays empty.
     */
    VIRTUAL(
        listOf(
            DeviceType.AGGREGATED_GROUP,
            DeviceType.BREEZOMETER_WEATHER,
            DeviceType.INLET_AIR_CONTROL,
            DeviceType.BACNET
        ),
    ),
    HUMMINGBIRD(
        listOf(
            DeviceType.AP_1
        ),
        listOf(
            DeviceChip.WIFI
        ),
    ),
    CORENTIUM(
        listOf(
            DeviceType.HOME
        ),
        listOf(
            DeviceChip.MSP
        )
    ),

    HOME_COLIBRI(
        listOf(
            DeviceType.HOME_COLIBRI
        ),
        listOf(
            DeviceChip.MSP
        )
    ),

    CANARY(
        listOf(
            DeviceType.PRO,
        ),
        listOf(
            DeviceChip.MSP
        )
    ),
    /**
     * With an empty type list this constant never matches in fromDeviceType;
     * DeviceType.HOME_COLIBRI resolves to HOME_COLIBRI instead.
     */
    COLIBRI(),
    /**
     * Also has empty lists, so it is reached only through the fallback in fromDeviceType.
     */
    UNKNOWN;

    companion object {
        /**
         * Linear scan over all constants; for example DeviceType.WAVE_MINI first appears under
         * MERLIN and returns it.
         */
        fun fromDeviceType(deviceType: DeviceType): DevicePlatform = values().firstOrNull { it.deviceTypes.contains(deviceType) } ?: UNKNOWN
    }
}
