/*
 * Maps the openapiApp2 API SensorUnit enum onto the shorter-named domain SensorUnit constants, one
 * way only. The `when` is exhaustive with no `else`, so a new API unit breaks compilation until it
 * is handled here.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.shared.domain.model.SensorUnit

/**
 * Most API units get their own domain constant; both UNSUPPORTED and COUNT end up as domain
 * UNSUPPORTED.
 */
fun com.cymetor.openapiApp2.model.SensorUnit.asDomainModel(): SensorUnit = when(this) {
  com.cymetor.openapiApp2.model.SensorUnit.CELSIUS -> SensorUnit.C
  com.cymetor.openapiApp2.model.SensorUnit.FAHRENHEIT -> SensorUnit.F
  com.cymetor.openapiApp2.model.SensorUnit.MILLIBAR -> SensorUnit.MBAR
  com.cymetor.openapiApp2.model.SensorUnit.PASCAL_UNIT -> SensorUnit.PA
  com.cymetor.openapiApp2.model.SensorUnit.HECTOPASCAL -> SensorUnit.HPA
  com.cymetor.openapiApp2.model.SensorUnit.INCHES_OF_MERCURY -> SensorUnit.INHG
  com.cymetor.openapiApp2.model.SensorUnit.BECQUEREL -> SensorUnit.BQ
  com.cymetor.openapiApp2.model.SensorUnit.PICOCURIE -> SensorUnit.PCI
  com.cymetor.openapiApp2.model.SensorUnit.PERCENT -> SensorUnit.PCT
  com.cymetor.openapiApp2.model.SensorUnit.VOLT -> SensorUnit.V
  com.cymetor.openapiApp2.model.SensorUnit.MILLIVOLT -> SensorUnit.MV
  com.cymetor.openapiApp2.model.SensorUnit.PARTS_PER_MILLION -> SensorUnit.PPM
  com.cymetor.openapiApp2.model.SensorUnit.PARTS_PER_BILLION -> SensorUnit.PPB
  com.cymetor.openapiApp2.model.SensorUnit.MICRO_GRAM_PER_CUBIC -> SensorUnit.MGPC
  com.cymetor.openapiApp2.model.SensorUnit.UNSUPPORTED -> SensorUnit.UNSUPPORTED
  com.cymetor.openapiApp2.model.SensorUnit.SOUND_PRESSURE -> SensorUnit.DBSPL
  com.cymetor.openapiApp2.model.SensorUnit.LUX -> SensorUnit.LX
  com.cymetor.openapiApp2.model.SensorUnit.RISK_INDEX -> SensorUnit.RISK_INDEX
  // COUNT has no domain unit, so a count-valued reading becomes indistinguishable from an
  // unrecognised unit after conversion.
  com.cymetor.openapiApp2.model.SensorUnit.COUNT -> SensorUnit.UNSUPPORTED
}
