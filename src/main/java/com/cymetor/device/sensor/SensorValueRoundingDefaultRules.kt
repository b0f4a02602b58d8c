/*
 * Holds the built-in precision rules that SensorValueRounding.default uses and that override()
 * filters by unit.
 */
package com.cymetor.device.sensor

import com.cymetor.device.sensor.SensorValueRounding.Companion.onlyFor
import com.cymetor.device.sensor.SensorValueRounding.Companion.withPrecision

/**
 * Units missing here fall back to 0 decimals, and the onlyFor humidity entries win over the
 * PERCENT rule, so 45.67 shows as 46 for humidity but 45.7 otherwise.
 */
val sensorValueRoundingDefaultRules = arrayOf(
    SensorUnit.BECQUEREL.withPrecision(0),
    SensorUnit.CELSIUS.withPrecision(1),
    SensorUnit.CONTROL_SIGNAL.withPrecision(1),
    SensorUnit.FAHRENHEIT.withPrecision(1),
    SensorUnit.METERS.withPrecision(1),
    SensorUnit.MILLIBAR.withPrecision(1),
    SensorUnit.HECTOPASCAL.withPrecision(1),
    SensorUnit.INCHES_OF_MERCURY.withPrecision(2),
    SensorUnit.PERCENT.withPrecision(1),
    SensorUnit.PERCENT.onlyFor(SensorType.HUMIDITY).withPrecision(0),
    SensorUnit.PERCENT.onlyFor(SensorType.OUTDOOR_HUMIDITY).withPrecision(0),
    SensorUnit.PICOCURIE.withPrecision(1)
)
