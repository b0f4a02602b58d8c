/*
 * Converts the app's SensorUnit into the device library's SensorUnit through one exhaustive when,
 * so a new SensorUnit constant stops compiling until it is mapped here. UNSUPPORTED is the only
 * unit that yields null.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.device.sensor.SensorUnit as LibSensorUnit

/**
 * Most names translate directly, but the mapping is not one-to-one. CON and CONTROL_SIGNAL both
 * give LibSensorUnit.CONTROL_SIGNAL, so the source unit cannot be recovered from the result.
 */
fun SensorUnit.asLibSensorUnit(): LibSensorUnit? =
    when (this) {
        SensorUnit.C -> LibSensorUnit.CELSIUS
        SensorUnit.F -> LibSensorUnit.FAHRENHEIT
        SensorUnit.MBAR -> LibSensorUnit.MILLIBAR
        SensorUnit.PA -> LibSensorUnit.PASCAL
        SensorUnit.BQ -> LibSensorUnit.BECQUEREL
        SensorUnit.PCI -> LibSensorUnit.PICOCURIE
        SensorUnit.PCT -> LibSensorUnit.PERCENT
        SensorUnit.MV -> LibSensorUnit.MILLIVOLT
        SensorUnit.PPM -> LibSensorUnit.PARTS_PER_MILLION
        SensorUnit.PPB -> LibSensorUnit.PARTS_PER_BILLION
        SensorUnit.DEG -> LibSensorUnit.ANGLE
        SensorUnit.MGPC -> LibSensorUnit.MICRO_GRAM_PER_CUBIC
        SensorUnit.KM -> LibSensorUnit.KILOMETERS
        SensorUnit.KPH -> LibSensorUnit.KILOMETERS_PER_HOUR
        SensorUnit.MPH -> LibSensorUnit.MILES_PER_HOUR
        SensorUnit.RISK_INDEX -> LibSensorUnit.RISK_INDEX
        SensorUnit.DBSPL -> LibSensorUnit.SOUND_PRESSURE
        SensorUnit.WEATHER_CODE -> LibSensorUnit.WEATHER_CODE
        SensorUnit.M3H -> LibSensorUnit.CUBIC_METER_PER_HOUR
        SensorUnit.CON -> LibSensorUnit.CONTROL_SIGNAL
        // BINARY is mapped to VENTILATION_STATE, not to a general binary unit.
        SensorUnit.BINARY -> LibSensorUnit.VENTILATION_STATE
        SensorUnit.SECONDS -> LibSensorUnit.SECONDS
        SensorUnit.OCC -> LibSensorUnit.OCCUPANTS
        SensorUnit.INFO -> LibSensorUnit.INFO
        SensorUnit.HPA -> LibSensorUnit.HECTOPASCAL
        SensorUnit.INHG -> LibSensorUnit.INCHES_OF_MERCURY
        SensorUnit.K_WH -> LibSensorUnit.KILOWATTS
        SensorUnit.M -> LibSensorUnit.METERS
        SensorUnit.CONTROL_SIGNAL -> LibSensorUnit.CONTROL_SIGNAL
        SensorUnit.V -> LibSensorUnit.VOLT
        SensorUnit.MM -> LibSensorUnit.MILLIMETERS
        SensorUnit.DBM -> LibSensorUnit.DECIBEL_MILLIWATTS
        SensorUnit.LX -> LibSensorUnit.LUX
        // The only unit without a library counterpart; callers receive null and must handle it.
        SensorUnit.UNSUPPORTED -> null
    }
