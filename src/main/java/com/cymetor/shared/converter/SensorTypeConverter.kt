/*
 * Translates the app's domain SensorType, SensorUnit and RadonUnit values into the sensor enums of
 * the analytics events and of the device sensor library. It also supplies fixed value ranges per
 * unit. Every function is a pure exhaustive when over an enum with no else branch, so adding a
 * constant to SensorType or SensorUnit stops each expression compiling until the new case is
 * placed. A null result means the value has no counterpart in the target, and callers must handle
 * it. The only shared state is the two radon range constants, which both getMinMaxRange overloads
 * return so radon bounds agree whichever unit type is asked.
 */
package com.cymetor.shared.converter

import com.cymetor.analytics.DeviceSensorGraphPointSelectEvent
import com.cymetor.analytics.DeviceSensorSelectEvent
import com.cymetor.analytics.DeviceSensorSensorSelectEvent
import com.cymetor.analytics.DeviceSensorTimeSpanSelectEvent
import com.cymetor.analytics.DisplaySaveEvent
import com.cymetor.analytics.NotificationEnabledEvent
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.device.sensor.SensorType as LibSensorType
import com.cymetor.device.sensor.SensorUnit as LibSensorUnit

/**
 * Closed radon range for BQ, returned by both RadonUnit.getMinMaxRange and
 * SensorUnit.getMinMaxRange, so editing it changes both.
 */
private val RADON_BQ_RANGE = 0.0..1000.0

/**
 * Closed radon range for PCI, shared by both getMinMaxRange overloads in the same way as the BQ
 * range.
 */
private val RADON_PCI_RANGE = 0.0..27.027

/**
 * Gives the sensor field for the time-span selection event. Only the twelve types in the first
 * group have a value; every other type returns null, so a caller has nothing to report for them.
 */
fun SensorType.asDeviceSensorTimeSpanSelectEventTrackingSensor(): DeviceSensorTimeSpanSelectEvent.Sensor? =
    when (this) {
        // The short-term radon average is reported under the RADON_24H_AVG label, while RADON_24H
        // itself falls into the null group below.
        SensorType.RADON_SHORT_TERM_AVG -> DeviceSensorTimeSpanSelectEvent.Sensor.RADON_24H_AVG
        SensorType.TEMP -> DeviceSensorTimeSpanSelectEvent.Sensor.TEMPERATURE
        SensorType.HUMIDITY -> DeviceSensorTimeSpanSelectEvent.Sensor.HUMIDITY
        SensorType.CO2 -> DeviceSensorTimeSpanSelectEvent.Sensor.CO2
        SensorType.VOC -> DeviceSensorTimeSpanSelectEvent.Sensor.VOC
        SensorType.PRESSURE -> DeviceSensorTimeSpanSelectEvent.Sensor.PRESSURE
        SensorType.LIGHT -> DeviceSensorTimeSpanSelectEvent.Sensor.LIGHT
        SensorType.PM1 -> DeviceSensorTimeSpanSelectEvent.Sensor.PM1
        SensorType.PM25 -> DeviceSensorTimeSpanSelectEvent.Sensor.PM25
        SensorType.MOLD -> DeviceSensorTimeSpanSelectEvent.Sensor.MOLD_RISK
        SensorType.SLA -> DeviceSensorTimeSpanSelectEvent.Sensor.SLA
        SensorType.LUX -> DeviceSensorTimeSpanSelectEvent.Sensor.LUX

        // Long-term radon, the fixed-window radon readings, every outdoor reading,
        // PRESSURE_DIFFERENCE, PM10 and VIRUS_RISK have no entry in this event.
        SensorType.RADON_LONG_TERM_AVG,
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.OUTDOOR_PRESSURE,
        SensorType.PRESSURE_DIFFERENCE,
        SensorType.PM10,
        SensorType.VIRUS_RISK,
        SensorType.OUTDOOR_TEMP,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,
        SensorType.UNSUPPORTED -> null
    }

/**
 * Same supported set and labels as the time-span function, but into
 * DeviceSensorSelectEvent.Sensor. The three selection mappings are kept separately, so a change to
 * which sensors are tracked must be made in each.
 */
fun SensorType.asDeviceSensorSelectEventTrackingSensor(): DeviceSensorSelectEvent.Sensor? =
    when (this) {
        SensorType.RADON_SHORT_TERM_AVG -> DeviceSensorSelectEvent.Sensor.RADON_24H_AVG
        SensorType.TEMP -> DeviceSensorSelectEvent.Sensor.TEMPERATURE
        SensorType.HUMIDITY -> DeviceSensorSelectEvent.Sensor.HUMIDITY
        SensorType.CO2 -> DeviceSensorSelectEvent.Sensor.CO2
        SensorType.VOC -> DeviceSensorSelectEvent.Sensor.VOC
        SensorType.PRESSURE -> DeviceSensorSelectEvent.Sensor.PRESSURE
        SensorType.LIGHT -> DeviceSensorSelectEvent.Sensor.LIGHT
        SensorType.PM1 -> DeviceSensorSelectEvent.Sensor.PM1
        SensorType.PM25 -> DeviceSensorSelectEvent.Sensor.PM25
        SensorType.MOLD -> DeviceSensorSelectEvent.Sensor.MOLD_RISK
        SensorType.SLA -> DeviceSensorSelectEvent.Sensor.SLA
        SensorType.LUX -> DeviceSensorSelectEvent.Sensor.LUX

        SensorType.RADON_LONG_TERM_AVG,
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.OUTDOOR_PRESSURE,
        SensorType.PRESSURE_DIFFERENCE,
        SensorType.PM10,
        SensorType.VIRUS_RISK,
        SensorType.OUTDOOR_TEMP,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,
        SensorType.UNSUPPORTED -> null
    }

/**
 * Third copy of the selection mapping, targeting DeviceSensorSensorSelectEvent.Sensor, with the
 * same twelve supported types.
 */
fun SensorType.asDeviceSensorSensorSelectEventTrackingSensor(): DeviceSensorSensorSelectEvent.Sensor? =
    when (this) {
        SensorType.RADON_SHORT_TERM_AVG -> DeviceSensorSensorSelectEvent.Sensor.RADON_24H_AVG
        SensorType.TEMP -> DeviceSensorSensorSelectEvent.Sensor.TEMPERATURE
        SensorType.HUMIDITY -> DeviceSensorSensorSelectEvent.Sensor.HUMIDITY
        SensorType.CO2 -> DeviceSensorSensorSelectEvent.Sensor.CO2
        SensorType.VOC -> DeviceSensorSensorSelectEvent.Sensor.VOC
        SensorType.PRESSURE -> DeviceSensorSensorSelectEvent.Sensor.PRESSURE
        SensorType.LIGHT -> DeviceSensorSensorSelectEvent.Sensor.LIGHT
        SensorType.PM1 -> DeviceSensorSensorSelectEvent.Sensor.PM1
        SensorType.PM25 -> DeviceSensorSensorSelectEvent.Sensor.PM25
        SensorType.MOLD -> DeviceSensorSensorSelectEvent.Sensor.MOLD_RISK
        SensorType.SLA -> DeviceSensorSensorSelectEvent.Sensor.SLA
        SensorType.LUX -> DeviceSensorSensorSelectEvent.Sensor.LUX

        SensorType.RADON_LONG_TERM_AVG,
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.OUTDOOR_PRESSURE,
        SensorType.PRESSURE_DIFFERENCE,
        SensorType.PM10,
        SensorType.VIRUS_RISK,
        SensorType.OUTDOOR_TEMP,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,
        SensorType.UNSUPPORTED -> null
    }

/**
 * Unlike the three selection mappings, RADON_LONG_TERM_AVG also has a value here, so the supported
 * set is thirteen types.
 */
fun SensorType.asDeviceSensorGraphPointSelectEventSensor(): DeviceSensorGraphPointSelectEvent.Sensor? =
    when (this) {
        // Both radon averages collapse onto one label. For example, a graph point on the long-term
        // average is tracked as RADON_24H_AVG, and the event cannot tell the two apart.
        SensorType.RADON_LONG_TERM_AVG,
        SensorType.RADON_SHORT_TERM_AVG -> DeviceSensorGraphPointSelectEvent.Sensor.RADON_24H_AVG
        SensorType.TEMP -> DeviceSensorGraphPointSelectEvent.Sensor.TEMPERATURE
        SensorType.HUMIDITY -> DeviceSensorGraphPointSelectEvent.Sensor.HUMIDITY
        SensorType.CO2 -> DeviceSensorGraphPointSelectEvent.Sensor.CO2
        SensorType.VOC -> DeviceSensorGraphPointSelectEvent.Sensor.VOC
        SensorType.PRESSURE -> DeviceSensorGraphPointSelectEvent.Sensor.PRESSURE
        SensorType.LIGHT -> DeviceSensorGraphPointSelectEvent.Sensor.LIGHT
        SensorType.PM1 -> DeviceSensorGraphPointSelectEvent.Sensor.PM1
        SensorType.PM25 -> DeviceSensorGraphPointSelectEvent.Sensor.PM25
        SensorType.MOLD -> DeviceSensorGraphPointSelectEvent.Sensor.MOLD_RISK
        SensorType.SLA -> DeviceSensorGraphPointSelectEvent.Sensor.SLA
        SensorType.LUX -> DeviceSensorGraphPointSelectEvent.Sensor.LUX

        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.OUTDOOR_PRESSURE,
        SensorType.PRESSURE_DIFFERENCE,
        SensorType.PM10,
        SensorType.VIRUS_RISK,
        SensorType.OUTDOOR_TEMP,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,
        SensorType.UNSUPPORTED -> null
    }

/**
 * Maps sensors into DisplaySaveEvent with a coarser label set. Both radon averages become RADON
 * and OUTDOOR_TEMP becomes WEATHER. Only TEMP, HUMIDITY, CO2, VOC, PRESSURE and PM25 keep their
 * own labels.
 */
fun SensorType.asDisplaySaveEventSensor(): DisplaySaveEvent.Sensor? =
    when (this) {
        SensorType.RADON_LONG_TERM_AVG,
        SensorType.RADON_SHORT_TERM_AVG -> DisplaySaveEvent.Sensor.RADON
        SensorType.TEMP -> DisplaySaveEvent.Sensor.TEMPERATURE
        SensorType.HUMIDITY -> DisplaySaveEvent.Sensor.HUMIDITY
        SensorType.CO2 -> DisplaySaveEvent.Sensor.CO2
        SensorType.VOC -> DisplaySaveEvent.Sensor.VOC
        SensorType.PRESSURE -> DisplaySaveEvent.Sensor.PRESSURE
        // LIGHT and PM1 are supported by the selection events above but return null here.
        SensorType.LIGHT -> null
        SensorType.PM1 -> null
        SensorType.PM25 -> DisplaySaveEvent.Sensor.PM25
        SensorType.PM10,
        SensorType.MOLD,
        SensorType.SLA,
        SensorType.LUX,
        SensorType.VIRUS_RISK,
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.OUTDOOR_PRESSURE,
        SensorType.PRESSURE_DIFFERENCE -> null
        // Outdoor temperature is the only type mapped to WEATHER; the other outdoor readings give
        // null.
        SensorType.OUTDOOR_TEMP -> DisplaySaveEvent.Sensor.WEATHER
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,
        SensorType.UNSUPPORTED -> null
    }

/**
 * Same shape as asDisplaySaveEventSensor, except that PRESSURE also returns null. That leaves
 * radon, TEMP, HUMIDITY, CO2, VOC, PM25 and OUTDOOR_TEMP as the types with a value.
 */
fun SensorType.asNotificationEnabledEventSensor(): NotificationEnabledEvent.Sensor? =
    when (this) {
        SensorType.RADON_LONG_TERM_AVG,
        SensorType.RADON_SHORT_TERM_AVG -> NotificationEnabledEvent.Sensor.RADON
        SensorType.TEMP -> NotificationEnabledEvent.Sensor.TEMPERATURE
        SensorType.HUMIDITY -> NotificationEnabledEvent.Sensor.HUMIDITY
        SensorType.CO2 -> NotificationEnabledEvent.Sensor.CO2
        SensorType.VOC -> NotificationEnabledEvent.Sensor.VOC
        // PRESSURE differs from the display-save mapping, which gives it a label.
        SensorType.PRESSURE -> null
        SensorType.LIGHT -> null
        SensorType.PM1 -> null
        SensorType.PM25 -> NotificationEnabledEvent.Sensor.PM25
        SensorType.PM10,
        SensorType.MOLD,
        SensorType.SLA,
        SensorType.LUX,
        SensorType.VIRUS_RISK,
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y,
        SensorType.OUTDOOR_PRESSURE,
        SensorType.PRESSURE_DIFFERENCE -> null
        SensorType.OUTDOOR_TEMP -> NotificationEnabledEvent.Sensor.WEATHER
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,
        SensorType.UNSUPPORTED -> null
    }

/**
 * Never null, because the exhaustive when shows RadonUnit has only these two constants. For
 * example, PCI yields 0.0..27.027, and a value v can be clamped with v.coerceIn(range) without a
 * null check.
 */
fun RadonUnit.getMinMaxRange(): ClosedRange<Double> =
    when (this) {
        RadonUnit.BQ -> RADON_BQ_RANGE
        RadonUnit.PCI -> RADON_PCI_RANGE
    }

/**
 * Returns fixed bounds for units that have them and null for the rest, so callers must handle
 * null. All non-null ranges start at 0.0 except F.
 */
fun SensorUnit.getMinMaxRange(): ClosedRange<Double>? =
    when (this) {
        // The radon units reuse the shared constants, keeping this overload equal to
        // RadonUnit.getMinMaxRange for the same unit.
        SensorUnit.BQ -> RADON_BQ_RANGE
        SensorUnit.PCI -> RADON_PCI_RANGE
        // C and F bounds are written separately, so changing one does not change the other.
        SensorUnit.C -> 0.0..40.0
        SensorUnit.F -> 32.0..104.0
        // MV has no fixed range even though it sits among the bounded units.
        SensorUnit.MV -> null
        SensorUnit.PCT -> 0.0..100.0

        SensorUnit.PPM -> 0.0..2000.0
        SensorUnit.PPB -> 0.0..5000.0

        // The sound, light and pressure units all get null here.
        SensorUnit.DBSPL,
        SensorUnit.LX,
        SensorUnit.PA,
        SensorUnit.HPA,
        SensorUnit.MBAR -> null

        // MGPC is the only particle unit given a bound.
        SensorUnit.MGPC -> 0.0..56.0

        // Both control-signal style units, angle, distance and speed units have no range.
        SensorUnit.CONTROL_SIGNAL,
        SensorUnit.DEG,
        SensorUnit.KM,
        SensorUnit.KPH,
        SensorUnit.MPH -> null

        // RISK_INDEX values are bounded to 0.0..10.0 inclusive.
        SensorUnit.RISK_INDEX -> 0.0..10.0

        // The remaining units, including UNSUPPORTED, return null.
        SensorUnit.WEATHER_CODE,
        SensorUnit.M3H,
        SensorUnit.M,
        SensorUnit.K_WH,
        SensorUnit.V,
        SensorUnit.CON,
        SensorUnit.BINARY,
        SensorUnit.SECONDS,
        SensorUnit.OCC,
        SensorUnit.INHG,
        SensorUnit.INFO,
        SensorUnit.MM,
        SensorUnit.DBM,
        SensorUnit.UNSUPPORTED -> null
    }

/**
 * Converts to the device library's SensorType. Names mostly match, but PM25 becomes PM2_5 and SLA
 * becomes SOUND_LEVEL_A. Outdoor PM readings, the fixed-window radon readings and UNSUPPORTED
 * return null.
 */
fun SensorType.asLibSensorType(): LibSensorType? =
    when (this) {
        SensorType.TEMP -> LibSensorType.TEMP
        SensorType.HUMIDITY -> LibSensorType.HUMIDITY
        SensorType.PRESSURE -> LibSensorType.PRESSURE
        SensorType.LIGHT -> LibSensorType.LIGHT
        SensorType.VOC -> LibSensorType.VOC
        SensorType.VIRUS_RISK -> LibSensorType.VIRUS_RISK
        SensorType.PM1 -> LibSensorType.PM1
        SensorType.PM25 -> LibSensorType.PM2_5
        SensorType.PM10 -> LibSensorType.PM10
        SensorType.OUTDOOR_TEMP -> LibSensorType.OUTDOOR_TEMP
        // The outdoor PM readings have no library type, though OUTDOOR_TEMP, OUTDOOR_PRESSURE and
        // OUTDOOR_HUMIDITY do.
        SensorType.OUTDOOR_PM1 -> null
        SensorType.OUTDOOR_PM25 -> null
        SensorType.OUTDOOR_PM10 -> null
        SensorType.OUTDOOR_PRESSURE -> LibSensorType.OUTDOOR_PRESSURE
        SensorType.PRESSURE_DIFFERENCE -> LibSensorType.PRESSURE_DIFFERENCE
        SensorType.OUTDOOR_HUMIDITY -> LibSensorType.OUTDOOR_HUMIDITY
        SensorType.RADON_LONG_TERM_AVG -> LibSensorType.RADON_LONG_TERM_AVG
        SensorType.RADON_SHORT_TERM_AVG -> LibSensorType.RADON_SHORT_TERM_AVG
        SensorType.CO2 -> LibSensorType.CO2
        SensorType.MOLD -> LibSensorType.MOLD
        SensorType.SLA -> LibSensorType.SOUND_LEVEL_A
        SensorType.LUX -> LibSensorType.LUX
        // RADON_24H, RADON_7D, RADON_30D and RADON_1Y have no library type, unlike the two radon
        // averages above.
        SensorType.RADON_24H -> null
        SensorType.RADON_7D -> null
        SensorType.RADON_30D -> null
        SensorType.RADON_1Y -> null
        SensorType.UNSUPPORTED -> null
    }

/**
 * Picks one fixed library unit per sensor type and takes no unit argument. For example,
 * RADON_SHORT_TERM_AVG always gives BECQUEREL and TEMP always gives CELSIUS, whatever unit is
 * otherwise selected. Null is returned for PM, MOLD, VIRUS_RISK, LIGHT, the fixed-window radon
 * readings, every outdoor type and UNSUPPORTED.
 */
fun SensorType.asLatestValuesUnit(): LibSensorUnit? =
    when (this) {
        SensorType.TEMP -> LibSensorUnit.CELSIUS
        SensorType.PRESSURE -> LibSensorUnit.HECTOPASCAL
        SensorType.HUMIDITY -> LibSensorUnit.PERCENT
        SensorType.VOC -> LibSensorUnit.PARTS_PER_BILLION
        // LIGHT returns null here, while LUX below maps to LibSensorUnit.LUX.
        SensorType.LIGHT -> null
        SensorType.VIRUS_RISK -> null
        SensorType.PM1 -> null
        SensorType.PM25 -> null
        SensorType.PM10 -> null
        SensorType.RADON_LONG_TERM_AVG -> LibSensorUnit.BECQUEREL
        SensorType.RADON_SHORT_TERM_AVG -> LibSensorUnit.BECQUEREL
        SensorType.CO2 -> LibSensorUnit.PARTS_PER_MILLION
        SensorType.MOLD -> null
        // SLA uses the same library unit that DBSPL converts to in asLibSensorUnit.
        SensorType.SLA -> LibSensorUnit.SOUND_PRESSURE
        SensorType.LUX -> LibSensorUnit.LUX
        SensorType.RADON_24H -> null
        SensorType.RADON_7D -> null
        SensorType.RADON_30D -> null
        SensorType.RADON_1Y -> null
        SensorType.OUTDOOR_TEMP -> null
        SensorType.OUTDOOR_PM1 -> null
        SensorType.OUTDOOR_PM25 -> null
        SensorType.OUTDOOR_PM10 -> null
        SensorType.OUTDOOR_PRESSURE -> null
        SensorType.PRESSURE_DIFFERENCE -> null
        SensorType.OUTDOOR_HUMIDITY -> null
        SensorType.UNSUPPORTED -> null
    }
