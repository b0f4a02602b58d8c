/*
 * Converts sensor types between the generated openapiApp2 API enum and the domain SensorType enum
 * in both directions. Both functions are exhaustive `when` expressions with no `else`, so adding a
 * constant to either enum stops compilation until it is mapped here. The two directions are not
 * mirror images: the domain enum has extra constants with no API counterpart, so a domain value
 * can lose its identity on the way out.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.domain.model.SensorType

/**
 * Each API constant maps to exactly one domain constant, mostly by identical name; the inbound
 * direction never loses information.
 */
fun com.cymetor.openapiApp2.model.SensorType.asDomainModel(): SensorType = when(this) {
  com.cymetor.openapiApp2.model.SensorType.RADON_LONG_TERM_AVG -> SensorType.RADON_LONG_TERM_AVG
  com.cymetor.openapiApp2.model.SensorType.RADON_SHORT_TERM_AVG -> SensorType.RADON_SHORT_TERM_AVG
  com.cymetor.openapiApp2.model.SensorType.TEMP -> SensorType.TEMP
  com.cymetor.openapiApp2.model.SensorType.OUTDOOR_TEMP -> SensorType.OUTDOOR_TEMP
  com.cymetor.openapiApp2.model.SensorType.HUMIDITY -> SensorType.HUMIDITY
  com.cymetor.openapiApp2.model.SensorType.OUTDOOR_HUMIDITY -> SensorType.OUTDOOR_HUMIDITY
  com.cymetor.openapiApp2.model.SensorType.CO2 -> SensorType.CO2
  com.cymetor.openapiApp2.model.SensorType.VOC -> SensorType.VOC
  com.cymetor.openapiApp2.model.SensorType.PRESSURE -> SensorType.PRESSURE
  com.cymetor.openapiApp2.model.SensorType.OUTDOOR_PRESSURE -> SensorType.OUTDOOR_PRESSURE
  com.cymetor.openapiApp2.model.SensorType.PRESSURE_DIFFERENCE -> SensorType.PRESSURE_DIFFERENCE
  com.cymetor.openapiApp2.model.SensorType.PM1 -> SensorType.PM1
  // The names differ here: the API spells it PM2_5, the domain PM25.
  com.cymetor.openapiApp2.model.SensorType.PM2_5 -> SensorType.PM25
  com.cymetor.openapiApp2.model.SensorType.PM10 -> SensorType.PM10
  com.cymetor.openapiApp2.model.SensorType.MOLD -> SensorType.MOLD
  com.cymetor.openapiApp2.model.SensorType.VIRUS_RISK -> SensorType.VIRUS_RISK
  com.cymetor.openapiApp2.model.SensorType.SLA -> SensorType.SLA
  com.cymetor.openapiApp2.model.SensorType.LUX -> SensorType.LUX
  // API UNSUPPORTED stays UNSUPPORTED, so an unknown type from the server still produces a value
  // instead of failing.
  com.cymetor.openapiApp2.model.SensorType.UNSUPPORTED -> SensorType.UNSUPPORTED
}

/**
 * The outbound mapping used when sending a domain sensor type to the openapiApp2 API; the first
 * eighteen branches invert asDomainModel one for one.
 */
fun com.cymetor.shared.domain.model.SensorType.asApiModel():
    com.cymetor.openapiApp2.model.SensorType = when(this) {
  SensorType.RADON_LONG_TERM_AVG -> com.cymetor.openapiApp2.model.SensorType.RADON_LONG_TERM_AVG
  SensorType.RADON_SHORT_TERM_AVG -> com.cymetor.openapiApp2.model.SensorType.RADON_SHORT_TERM_AVG
  SensorType.TEMP -> com.cymetor.openapiApp2.model.SensorType.TEMP
  SensorType.OUTDOOR_TEMP -> com.cymetor.openapiApp2.model.SensorType.OUTDOOR_TEMP
  SensorType.HUMIDITY -> com.cymetor.openapiApp2.model.SensorType.HUMIDITY
  SensorType.OUTDOOR_HUMIDITY -> com.cymetor.openapiApp2.model.SensorType.OUTDOOR_HUMIDITY
  SensorType.CO2 -> com.cymetor.openapiApp2.model.SensorType.CO2
  SensorType.VOC -> com.cymetor.openapiApp2.model.SensorType.VOC
  SensorType.PRESSURE -> com.cymetor.openapiApp2.model.SensorType.PRESSURE
  SensorType.OUTDOOR_PRESSURE -> com.cymetor.openapiApp2.model.SensorType.OUTDOOR_PRESSURE
  SensorType.PRESSURE_DIFFERENCE -> com.cymetor.openapiApp2.model.SensorType.PRESSURE_DIFFERENCE
  SensorType.PM1 -> com.cymetor.openapiApp2.model.SensorType.PM1
  // The reverse of the PM2_5 to PM25 renaming.
  SensorType.PM25 -> com.cymetor.openapiApp2.model.SensorType.PM2_5
  SensorType.PM10 -> com.cymetor.openapiApp2.model.SensorType.PM10
  SensorType.MOLD -> com.cymetor.openapiApp2.model.SensorType.MOLD
  SensorType.VIRUS_RISK -> com.cymetor.openapiApp2.model.SensorType.VIRUS_RISK
  SensorType.SLA -> com.cymetor.openapiApp2.model.SensorType.SLA
  SensorType.LUX -> com.cymetor.openapiApp2.model.SensorType.LUX
  // These domain-only types have no API constant and all collapse to UNSUPPORTED, so a round trip
  // is lossy: RADON_24H goes out as UNSUPPORTED and comes back through asDomainModel as
  // UNSUPPORTED, not RADON_24H; LIGHT likewise does not become API LUX.
  SensorType.OUTDOOR_PM1,
  SensorType.OUTDOOR_PM25,
  SensorType.OUTDOOR_PM10,
  SensorType.RADON_24H,
  SensorType.RADON_7D,
  SensorType.RADON_30D,
  SensorType.RADON_1Y,
  SensorType.LIGHT,
  SensorType.UNSUPPORTED -> com.cymetor.openapiApp2.model.SensorType.UNSUPPORTED
}
