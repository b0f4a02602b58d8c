/*
 * Bridges the device library's types to the shared domain model. A Device gets its library device
 * type from its serial number, and each library sensor type maps to a domain SensorType. Sensor
 * types the domain does not model collapse into SensorType.UNSUPPORTED, so distinct library types
 * can become the same domain value.
 */
package com.cymetor.shared.util

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.device.DeviceType as LibDeviceType
import com.cymetor.device.sensor.SensorType as LibSensorType

/**
 * The library's device type for this device, looked up by its serial number.
 */
internal val Device.libDeviceType: LibDeviceType
    get() = LibDeviceType.fromSerialNumber(id.serialNumber)

/**
 * The when has no else branch, so it must cover every library sensor type; a new library constant
 * fails compilation here until it is mapped. The mapping is many-to-one, because many inputs give
 * UNSUPPORTED, so a domain value cannot be turned back into its library type.
 */
internal fun LibSensorType.asDomainModel(): SensorType =
    when (this) {
        // Short-term and long-term radon averages keep their own domain types.
        LibSensorType.RADON_SHORT_TERM_AVG -> SensorType.RADON_SHORT_TERM_AVG
        LibSensorType.RADON_LONG_TERM_AVG -> SensorType.RADON_LONG_TERM_AVG
        // Every HCTS variant is dropped as unsupported.
        LibSensorType.HCTS_BK -> SensorType.UNSUPPORTED
        LibSensorType.HCTS_RN222L -> SensorType.UNSUPPORTED
        LibSensorType.HCTS_RN222H -> SensorType.UNSUPPORTED
        LibSensorType.HCTS_SA -> SensorType.UNSUPPORTED
        LibSensorType.HCTS_PO21XL -> SensorType.UNSUPPORTED
        LibSensorType.HCTS_PO21XH -> SensorType.UNSUPPORTED
        LibSensorType.HCTS_COMPARATOR -> SensorType.UNSUPPORTED
        LibSensorType.HCTS_PROCESSED -> SensorType.UNSUPPORTED
        // Temperature, humidity, pressure and light types, indoor and outdoor, map one-to-one by
        // name.
        LibSensorType.TEMP -> SensorType.TEMP
        LibSensorType.OUTDOOR_TEMP -> SensorType.OUTDOOR_TEMP
        LibSensorType.HUMIDITY -> SensorType.HUMIDITY
        LibSensorType.OUTDOOR_HUMIDITY -> SensorType.OUTDOOR_HUMIDITY
        LibSensorType.CO2 -> SensorType.CO2
        LibSensorType.VOC -> SensorType.VOC
        LibSensorType.PRESSURE -> SensorType.PRESSURE
        LibSensorType.OUTDOOR_PRESSURE -> SensorType.OUTDOOR_PRESSURE
        LibSensorType.PRESSURE_DIFFERENCE -> SensorType.PRESSURE_DIFFERENCE
        LibSensorType.LIGHT -> SensorType.LIGHT
        LibSensorType.LUX -> SensorType.LUX
        // Battery and orientation readings have no domain counterpart.
        LibSensorType.BATTERY_PERCENTAGE -> SensorType.UNSUPPORTED
        LibSensorType.BATTERY_VOLTAGE -> SensorType.UNSUPPORTED
        LibSensorType.ORIENTATION -> SensorType.UNSUPPORTED
        // Particulate sizes map directly, but PM2_5 becomes the domain's PM25.
        LibSensorType.PM1 -> SensorType.PM1
        LibSensorType.PM2_5 -> SensorType.PM25
        LibSensorType.PM10 -> SensorType.PM10
        LibSensorType.MOLD -> SensorType.MOLD
        // Stale air, transmission efficiency and virus survival are unsupported, while VIRUS_RISK
        // below maps through.
        LibSensorType.STALE_AIR -> SensorType.UNSUPPORTED
        LibSensorType.TRANSMISSION_EFFICIENCY -> SensorType.UNSUPPORTED
        LibSensorType.VIRUS_SURVIVAL_RATE -> SensorType.UNSUPPORTED
        LibSensorType.VIRUS_RISK -> SensorType.VIRUS_RISK
        // Outdoor weather details such as wind, dew point, cloud cover and precipitation are
        // unsupported, even though outdoor temperature, humidity and pressure map above.
        LibSensorType.WIND_SPEED -> SensorType.UNSUPPORTED
        LibSensorType.WIND_DIRECTION -> SensorType.UNSUPPORTED
        LibSensorType.WIND_GUST -> SensorType.UNSUPPORTED
        LibSensorType.DEW_POINT -> SensorType.UNSUPPORTED
        LibSensorType.CLOUD_COVER -> SensorType.UNSUPPORTED
        LibSensorType.VISIBILITY -> SensorType.UNSUPPORTED
        LibSensorType.PRECIPITATION_PROBABILITY -> SensorType.UNSUPPORTED
        LibSensorType.TOTAL_PRECIPITATION -> SensorType.UNSUPPORTED
        LibSensorType.OUTDOOR_WEATHER -> SensorType.UNSUPPORTED
        // Hourly radon, ventilation, occupancy and air-exchange values all map to UNSUPPORTED.
        LibSensorType.HOURLY_RADON_STANDARD_DEVIATION -> SensorType.UNSUPPORTED
        LibSensorType.HOURLY_RADON -> SensorType.UNSUPPORTED
        LibSensorType.HISTORIC_VENTILATION_CONFIDENCE -> SensorType.UNSUPPORTED
        LibSensorType.DAYTIME_BASELINE -> SensorType.UNSUPPORTED
        LibSensorType.DAYTIME_PEAK -> SensorType.UNSUPPORTED
        LibSensorType.NIGHT_BASELINE -> SensorType.UNSUPPORTED
        LibSensorType.HISTORIC_VENTILATION -> SensorType.UNSUPPORTED
        LibSensorType.VENTILATION_RUNNING_CONFIDENCE -> SensorType.UNSUPPORTED
        LibSensorType.OCCUPANTS_UPPER -> SensorType.UNSUPPORTED
        LibSensorType.OCCUPANTS_LOWER -> SensorType.UNSUPPORTED
        LibSensorType.PRESENCE -> SensorType.UNSUPPORTED
        LibSensorType.OCCUPANTS -> SensorType.UNSUPPORTED
        LibSensorType.OCCUPANTS_RELATIVE -> SensorType.UNSUPPORTED
        LibSensorType.VENTILATION_AMOUNT -> SensorType.UNSUPPORTED
        LibSensorType.HISTORIC_VENTILATION_RUNNING -> SensorType.UNSUPPORTED
        LibSensorType.VENTILATION_RUNNING -> SensorType.UNSUPPORTED
        LibSensorType.VENTILATION_AMOUNT_RELATIVE -> SensorType.UNSUPPORTED
        LibSensorType.AIR_EXCHANGE_RATE_UPPER -> SensorType.UNSUPPORTED
        LibSensorType.AIR_EXCHANGE_RATE_LOWER -> SensorType.UNSUPPORTED
        LibSensorType.AIR_EXCHANGE_RATE -> SensorType.UNSUPPORTED
        LibSensorType.AGGREGATED_VALUES -> SensorType.UNSUPPORTED
        // Sound level A is the only entry in this final stretch that maps, and it becomes SLA.
        LibSensorType.SOUND_LEVEL_A -> SensorType.SLA
        // Control, debug, inlet-air and BACNET entries are unsupported.
        LibSensorType.CONTROL_SIGNAL -> SensorType.UNSUPPORTED
        LibSensorType.CONTROL_STATUS -> SensorType.UNSUPPORTED
        LibSensorType.RETURN_STATE -> SensorType.UNSUPPORTED
        LibSensorType.DEBUG_INFO -> SensorType.UNSUPPORTED
        LibSensorType.INLET_AIR_CONTROL -> SensorType.UNSUPPORTED
        LibSensorType.BACNET -> SensorType.UNSUPPORTED
    }
