/*
 * Classifies devices by serial number and describes each kind of device. Every constant carries a
 * short name, serial prefixes, a DeviceTypeClass, a set of exact serial numbers and product names
 * per customer type. fromSerialNumber first looks for an exact match in the hardcoded sets, then
 * tries prefixes for 10-character serials, and otherwise returns UNKNOWN. Both lookups scan
 * constants in declaration order, so the earlier constant wins. Once a type is known, sensors,
 * virtualSensors and airRatingSensors give its sensor lists, and the first two vary by
 * CustomerType.
 */
package com.cymetor.device

import com.cymetor.device.sensor.SensorType
import com.cymetor.device.sensor.SensorType.*

enum class DeviceType(
    val shortName: String,
    val prefixes: Set<String>,
    val type: DeviceTypeClass = DeviceTypeClass.PHYSICAL,
    val hardcodedSnr: Set<String> = emptySet(),
    val productNames: Map<CustomerType, String> = emptyMap(),
) {
    // A constant without a type argument defaults to DeviceTypeClass.PHYSICAL. A constant without
    // productNames has no product name for any customer type. A customer type missing from a map,
    // such as CustomerType.PRO here, also has no entry. Entry order matters: fromPrefix returns
    // the first constant whose prefix fits, so WAVE_PLUS ("293") is checked before WAVE_CO2
    // ("2930000948"). The serial 2930000948 therefore resolves to WAVE_PLUS by prefix and can only
    // become WAVE_CO2 through the hardcoded sets.
    WAVE(
        shortName = "wave",
        prefixes = setOf("290"),
        hardcodedSnr = SoftLaunchSerialNumbers.waveDevices,
        productNames = mapOf(
            CustomerType.CONSUMER to "Wave",
            CustomerType.BUSINESS to "Wave",
        ),
    ),
    WAVE_MIST(
        shortName = "waveMist",
        prefixes = setOf("294")
    ),
    WAVE_GEN2(
        shortName = "wave2",
        prefixes = setOf("295"),
        productNames = mapOf(
            CustomerType.CONSUMER to "Wave",
            CustomerType.BUSINESS to "Wave",
        )
    ),
    WAVE_MINI(
        shortName = "waveMini",
        prefixes = setOf("292"),
        hardcodedSnr = SoftLaunchSerialNumbers.waveMiniDevices,
        productNames = mapOf(
            CustomerType.CONSUMER to "Wave Mini",
            CustomerType.BUSINESS to "Wave Mini for Business",
        ),
    ),
    WAVE_PLUS(
        "wavePlus",
        setOf("291", "293"),
        hardcodedSnr = SoftLaunchSerialNumbers.wavePlusDevices,
        productNames = mapOf(
            CustomerType.CONSUMER to "Wave Plus",
            CustomerType.BUSINESS to "Space Plus",
        ),
    ),
    WAVE_CO2(
        "waveCo2",
        setOf("2930000948"),
        hardcodedSnr = SoftLaunchSerialNumbers.waveCo2Devices,
    ),
    VIEW_PLUS(
        "viewPlus",
        setOf("2960"),
        hardcodedSnr = SoftLaunchSerialNumbers.viewPlusDevices,
        productNames = mapOf(
            CustomerType.CONSUMER to "View Plus",
        ),
    ),
    VIEW_PLUS_BUSINESS(
        "viewPlusBusiness",
        setOf("2969", "2967", "2966"),
        productNames = mapOf(
            CustomerType.BUSINESS to "Space Pro",
        ),
    ),
    VIEW_POLLUTION(
        "viewPollution",
        setOf("2980"),
        productNames = mapOf(
            CustomerType.CONSUMER to "View Pollution",
        ),
    ),
    VIEW_RADON(
        "viewRadon",
        setOf("2989"),
        productNames = mapOf(
            CustomerType.CONSUMER to "View Radon",
        ),
    ),
    VIEW_CO2(
        "viewCo2",
        setOf("2968"),
        hardcodedSnr = SoftLaunchSerialNumbers.viewCo2Devices,
        productNames = mapOf(
            CustomerType.BUSINESS to "Space CO₂",
        ),
    ),
    SPACE_CO2_MINI(
        "spaceCo2Mini",
        setOf("311", "312"),
        productNames = mapOf(
            CustomerType.BUSINESS to "Space CO₂ Mini",
        ),
    ),
    WAVE_NANO(
        "waveNano",
        setOf("313", "314"),
        productNames = mapOf(
            CustomerType.BUSINESS to "Space Nano",
        ),
    ),
    WAVE_ENHANCE(
        "waveEnhance",
        setOf("321", "322"),
        productNames = mapOf(
            CustomerType.CONSUMER to "Wave Enhance",
        ),
    ),
    HUB(
        "hub",
        setOf("282", "281"),
        productNames = mapOf(
            CustomerType.CONSUMER to "Hub",
            CustomerType.BUSINESS to "Space Hub",
        ),
    ),
    HOME(
        "home",
        setOf(
            "2302", "2350", "2403",
            "1102",
            "1203",
            "2001", "2002"
        ),
        productNames = mapOf(
            CustomerType.CONSUMER to "Corentium Home",
        ),
    ),
    HOME_COLIBRI(
        "homeColibri",
        setOf("2360", "2365", "2460"),
        productNames = mapOf(
            CustomerType.CONSUMER to "Home Colibri",
        ),
    ),
    PRO(
        "pro",
        setOf("2700"),
        productNames = mapOf(
            CustomerType.PRO to "Corentium Pro",
        ),
    ),

    AGGREGATED_GROUP(
        "aggregatedGroup",
        setOf("V001"),
        DeviceTypeClass.VIRTUAL_WITH_SEGMENT_RESOURCES,
    ),

    INLET_AIR_CONTROL(
        "inletAirControl",
        setOf("V004"),
        DeviceTypeClass.VIRTUAL_WITH_SEGMENT_RESOURCES,
    ),
    BREEZOMETER_WEATHER(
        "weather",
        setOf("BRW0"),
        DeviceTypeClass.VIRTUAL_WITH_RESOURCE_ID,
    ),
    BACNET(
        shortName = "bacnet",
        prefixes = setOf("BAC"),
        type = DeviceTypeClass.EXTERNAL,
    ),
    AP_1(
        "ap1",
        setOf("410"),
        productNames = mapOf(
            CustomerType.CONSUMER to "Renew air purifier",
        ),
    ),
    RAVEN_RADON(
        "ravenRadon",
        setOf("325"),
        productNames = mapOf(
            CustomerType.CONSUMER to "Raven Radon",
        ),
    ),
    RAVEN_CO2(
        "ravenCo2",
        setOf("317", "318", "327", "328"),
    ),

    UNKNOWN(
        "unknown",
        emptySet()
    );

    // Set from the constant's DeviceTypeClass during construction, so every constant of the same
    // class has the same value. Changing a constant's type argument changes this flag with it.
    val requiresOwnershipValidation = type.requiresOwnershipValidation
    // Set from the DeviceTypeClass like the flag above. AGGREGATED_GROUP, INLET_AIR_CONTROL,
    // BREEZOMETER_WEATHER and BACNET are the constants given a class other than PHYSICAL.
    val isVirtual = type.isVirtual

    /**
     * Returns the sensor types of this device type for the given customer type.
     */
    fun sensors(customerType: CustomerType): List<SensorType> {
        // Physical sensor lists. A customer type that a branch does not name falls to its inner
        // else and gets an empty list. HUB, HOME, HOME_COLIBRI, UNKNOWN and the non-physical
        // constants fall to the outer else and get an empty list for every customer type.
        return when (this) {
            WAVE -> when (customerType) {
                CustomerType.CONSUMER -> listOf(RADON_SHORT_TERM_AVG, TEMP, HUMIDITY)
                // The business list is the consumer list plus LIGHT. Most branches below follow
                // this pattern of the business list extending the consumer list.
                CustomerType.BUSINESS -> listOf(RADON_SHORT_TERM_AVG, TEMP, HUMIDITY, LIGHT)
                else -> emptyList()
            }
            WAVE_MIST -> when (customerType) {
                CustomerType.CONSUMER -> listOf(TEMP, HUMIDITY, VOC)
                CustomerType.BUSINESS -> listOf(TEMP, HUMIDITY, VOC, LIGHT)
                else -> emptyList()
            }
            WAVE_GEN2 -> when (customerType) {
                CustomerType.CONSUMER -> listOf(RADON_SHORT_TERM_AVG, TEMP, HUMIDITY)
                CustomerType.BUSINESS -> listOf(RADON_SHORT_TERM_AVG, TEMP, HUMIDITY, LIGHT)
                else -> emptyList()
            }
            WAVE_MINI -> when (customerType) {
                CustomerType.CONSUMER -> listOf(TEMP, HUMIDITY, VOC)
                // The business list adds both LIGHT and PRESSURE, not LIGHT alone.
                CustomerType.BUSINESS -> listOf(TEMP, HUMIDITY, VOC, LIGHT, PRESSURE)
                else -> emptyList()
            }
            WAVE_PLUS -> when (customerType) {
                CustomerType.CONSUMER -> listOf(RADON_SHORT_TERM_AVG, TEMP, HUMIDITY, PRESSURE, CO2, VOC)
                CustomerType.BUSINESS -> listOf(RADON_SHORT_TERM_AVG, TEMP, HUMIDITY, PRESSURE, CO2, VOC, LIGHT)
                else -> emptyList()
            }
            WAVE_NANO -> when (customerType) {
                CustomerType.CONSUMER -> listOf(TEMP, HUMIDITY, PRESSURE)
                // The business list adds LUX rather than LIGHT, which differs from the Wave
                // variants above.
                CustomerType.BUSINESS -> listOf(TEMP, HUMIDITY, PRESSURE, LUX)
                else -> emptyList()
            }
            // This branch ignores customerType, so PRO and any other customer type get the same
            // three sensors. VIEW_PLUS, RAVEN_RADON and RAVEN_CO2 below also ignore customerType.
            WAVE_CO2 -> listOf(TEMP, HUMIDITY, CO2)
            VIEW_PLUS -> listOf(RADON_SHORT_TERM_AVG, TEMP, HUMIDITY, PRESSURE, CO2, VOC, PM1, PM2_5)
            VIEW_PLUS_BUSINESS -> when (customerType) {
                // A consumer who owns this business model still gets a list, but it lacks PM10 and
                // SOUND_LEVEL_A.
                CustomerType.CONSUMER -> listOf(TEMP, HUMIDITY, PRESSURE, CO2, VOC, LIGHT, PM1, PM2_5)
                CustomerType.BUSINESS -> listOf(TEMP, HUMIDITY, PRESSURE, CO2, VOC, LIGHT, PM1, PM2_5, PM10, SOUND_LEVEL_A)
                else -> emptyList()
            }
            // TODO business case for view pollution does not exist
            VIEW_POLLUTION -> when (customerType) {
                CustomerType.CONSUMER -> listOf(TEMP, HUMIDITY, PM1, PM2_5)
                else -> emptyList()
            }
            VIEW_RADON -> when (customerType) {
                CustomerType.CONSUMER -> listOf(RADON_SHORT_TERM_AVG, TEMP, HUMIDITY)
                else -> emptyList()
            }
            VIEW_CO2 -> when (customerType) {
                CustomerType.CONSUMER -> listOf(TEMP, HUMIDITY, CO2)
                CustomerType.BUSINESS -> listOf(TEMP, HUMIDITY, CO2, LIGHT, SOUND_LEVEL_A)
                else -> emptyList()
            }
            SPACE_CO2_MINI -> when (customerType) {
                CustomerType.CONSUMER -> listOf(TEMP, HUMIDITY, CO2, PRESSURE)
                CustomerType.BUSINESS -> listOf(TEMP, HUMIDITY, CO2, SOUND_LEVEL_A, PRESSURE, LUX)
                else -> emptyList()
            }
            WAVE_ENHANCE -> when (customerType) {
                CustomerType.CONSUMER -> listOf(TEMP, HUMIDITY, CO2, VOC, SOUND_LEVEL_A, PRESSURE, LUX)
                else -> emptyList()
            }
            PRO -> when (customerType) {
                // PRO answers only for CustomerType.PRO. It returns an empty list for consumer and
                // business customers.
                CustomerType.PRO -> listOf(RADON_SHORT_TERM_AVG, TEMP, HUMIDITY, ORIENTATION, PRESSURE)
                else -> emptyList()
            }
            RAVEN_RADON -> listOf(RADON_SHORT_TERM_AVG, RADON_LONG_TERM_AVG, HUMIDITY, TEMP)
            RAVEN_CO2 -> listOf(CO2, PRESSURE, HUMIDITY, TEMP, VOC, SOUND_LEVEL_A)
            AP_1 -> when (customerType) {
                CustomerType.CONSUMER -> listOf(PM2_5)
                else -> emptyList()
            }
            else -> emptyList()
        }
    }

    // Virtual sensors are extra values listed separately from the physical list. Most branches
    // return a non-empty list only for CustomerType.BUSINESS. The explicit emptyList branches give
    // the same result as the else branch.
    fun virtualSensors(customerType: CustomerType): List<SensorType> {
        return when (this) {
            // MOLD is returned for every customer type, consumer included. This differs from
            // WAVE_NANO, which returns MOLD only for business.
            WAVE_MINI -> listOf(MOLD)
            WAVE_PLUS -> when (customerType) {
                // Only WAVE_PLUS gets MOLD and HOURLY_RADON together with the virus-risk and
                // occupancy sensors.
                CustomerType.BUSINESS -> listOf(VIRUS_RISK, MOLD, OCCUPANTS, OCCUPANTS_LOWER, OCCUPANTS_UPPER, OCCUPANTS_RELATIVE, HOURLY_RADON)
                else -> emptyList()
            }
            WAVE_NANO -> when (customerType) {
                CustomerType.BUSINESS -> listOf(MOLD)
                else -> emptyList()
            }
            WAVE_CO2 -> when (customerType) {
                // WAVE_CO2, VIEW_PLUS_BUSINESS, VIEW_CO2 and SPACE_CO2_MINI all share this
                // five-entry business list.
                CustomerType.BUSINESS -> listOf(VIRUS_RISK, OCCUPANTS, OCCUPANTS_LOWER, OCCUPANTS_UPPER, OCCUPANTS_RELATIVE)
                else -> emptyList()
            }
            VIEW_PLUS_BUSINESS -> when (customerType) {
                CustomerType.BUSINESS -> listOf(VIRUS_RISK, OCCUPANTS, OCCUPANTS_LOWER, OCCUPANTS_UPPER, OCCUPANTS_RELATIVE)
                else -> emptyList()
            }
            VIEW_POLLUTION -> emptyList() // no virtual sensors
            VIEW_RADON -> emptyList()
            VIEW_CO2 -> when (customerType) {
                CustomerType.BUSINESS -> listOf(VIRUS_RISK, OCCUPANTS, OCCUPANTS_LOWER, OCCUPANTS_UPPER, OCCUPANTS_RELATIVE)
                else -> emptyList()
            }
            SPACE_CO2_MINI -> when (customerType) {
                CustomerType.BUSINESS -> listOf(VIRUS_RISK, OCCUPANTS, OCCUPANTS_LOWER, OCCUPANTS_UPPER, OCCUPANTS_RELATIVE)
                else -> emptyList()
            }
            WAVE_ENHANCE -> emptyList()
            AP_1 -> emptyList()
            // These branches are the only source of sensors for the virtual types, because
            // sensors() returns an empty list for them.
            AGGREGATED_GROUP -> when (customerType) {
                CustomerType.BUSINESS -> listOf(SensorType.AGGREGATED_VALUES)
                else -> emptyList()
            }

            INLET_AIR_CONTROL -> when (customerType) {
                CustomerType.BUSINESS -> listOf(SensorType.INLET_AIR_CONTROL)
                else -> emptyList()
            }

            // The weather type returns OUTDOOR_WEATHER for every customer type. Every other
            // virtual or external type here returns its sensor only for business.
            BREEZOMETER_WEATHER -> listOf(SensorType.OUTDOOR_WEATHER)
            BACNET -> when (customerType) {
                CustomerType.BUSINESS -> listOf(SensorType.BACNET)
                else -> emptyList()
            }
            else -> emptyList()
        }
    }

    /**
     * Sensors used in air rating calculation.
     */
    val airRatingSensors: List<SensorType>
        get() = when (this) {
            // The getter builds a new list on each access and does not vary by customer type.
            // Every non-empty list includes HUMIDITY except AP_1, which has only PM2_5. RAVEN_CO2,
            // PRO, HUB, HOME and UNKNOWN fall to else and get an empty list.
            WAVE -> listOf(RADON_SHORT_TERM_AVG, HUMIDITY)
            WAVE_MIST -> listOf(HUMIDITY)
            WAVE_GEN2 -> listOf(RADON_SHORT_TERM_AVG, HUMIDITY)
            WAVE_MINI -> listOf(VOC, HUMIDITY)
            WAVE_PLUS -> listOf(RADON_SHORT_TERM_AVG, CO2, VOC, HUMIDITY)
            WAVE_NANO -> listOf(HUMIDITY)
            WAVE_CO2 -> listOf(CO2, HUMIDITY)
            VIEW_PLUS -> listOf(RADON_SHORT_TERM_AVG, CO2, VOC, HUMIDITY, PM2_5)
            VIEW_PLUS_BUSINESS -> listOf(CO2, VOC, HUMIDITY, PM2_5)
            VIEW_POLLUTION -> listOf(HUMIDITY, PM2_5)
            VIEW_RADON -> listOf(RADON_SHORT_TERM_AVG, HUMIDITY)
            VIEW_CO2 -> listOf(CO2, HUMIDITY)
            SPACE_CO2_MINI -> listOf(CO2, HUMIDITY)
            WAVE_ENHANCE -> listOf(CO2, HUMIDITY, VOC)
            RAVEN_RADON -> listOf(RADON_SHORT_TERM_AVG, HUMIDITY)
            AP_1 -> listOf(PM2_5)
            AGGREGATED_GROUP -> listOf(HUMIDITY)
            else -> emptyList()
        }
    companion object {
        /**
         * The ?: chain stops at the first non-null result. An exact hardcoded match wins even if
         * the serial has another type's prefix or is not 10 characters long. For example, if
         * "2910001234" is in no hardcoded set, it matches WAVE_PLUS by prefix. A 9-character
         * "291000123" gets UNKNOWN.
         */
        fun fromSerialNumber(serialNumber: String): DeviceType {
            // try hardcoded values first
            return fromHardCodedSerialNumbers(serialNumber) ?: fromPrefix(serialNumber) ?: UNKNOWN
        }

        /**
         * Membership means the whole serial string must match exactly. If several sets held the
         * same serial, the constant declared first would win.
         */
        private fun fromHardCodedSerialNumbers(serialNumber: String): DeviceType? {
            return DeviceType.values().firstOrNull { it.hardcodedSnr.contains(serialNumber) }
        }

        // if no device was found using hardcoded list check if there is a device that matches with prefix
        // and has a 10 character serial number
        private fun fromPrefix(serialNumber: String): DeviceType? {
            // values() returns a new array on each call. The return inside forEach leaves
            // fromPrefix itself, because forEach is inline. A type qualifies only when a prefix
            // fits and the whole serial is exactly 10 characters, whatever the prefix length.
            // UNKNOWN has no prefixes, so it can never be returned here.
            DeviceType.values().forEach { deviceType ->
                if (deviceType.prefixes.any { serialNumber.startsWith(it) } && serialNumber.length == 10) return deviceType
            }
            // A null result lets fromSerialNumber fall through to UNKNOWN.
            return null
        }
    }
}
