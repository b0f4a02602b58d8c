/*
 * Maps the NgApp sensor unit onto the domain SensorUnit by identical name. The when lists every
 * API constant, so it always returns a non-null unit. A new API unit breaks compilation until it
 * is added.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.NgAppSensorUnit
import com.cymetor.shared.domain.model.SensorUnit

/**
 * Only the unit label changes; no measured value is scaled. Similar units stay distinct, so MBAR,
 * PA and HPA remain three separate domain units.
 */
internal fun NgAppSensorUnit.asDomainModel(): SensorUnit {
    return when (this) {
        NgAppSensorUnit.C -> SensorUnit.C
        NgAppSensorUnit.F -> SensorUnit.F
        NgAppSensorUnit.MBAR -> SensorUnit.MBAR
        NgAppSensorUnit.PA -> SensorUnit.PA
        NgAppSensorUnit.HPA -> SensorUnit.HPA
        NgAppSensorUnit.INHG -> SensorUnit.INHG
        NgAppSensorUnit.BQ -> SensorUnit.BQ
        NgAppSensorUnit.PCI -> SensorUnit.PCI
        NgAppSensorUnit.PCT -> SensorUnit.PCT
        NgAppSensorUnit.V -> SensorUnit.V
        NgAppSensorUnit.MV -> SensorUnit.MV
        NgAppSensorUnit.PPM -> SensorUnit.PPM
        NgAppSensorUnit.PPB -> SensorUnit.PPB
        NgAppSensorUnit.MGPC -> SensorUnit.MGPC
        NgAppSensorUnit.M -> SensorUnit.M
        NgAppSensorUnit.KM -> SensorUnit.KM
        NgAppSensorUnit.KPH -> SensorUnit.KPH
        NgAppSensorUnit.K_WH -> SensorUnit.K_WH
        NgAppSensorUnit.MPH -> SensorUnit.MPH
        NgAppSensorUnit.RISK_INDEX -> SensorUnit.RISK_INDEX
        NgAppSensorUnit.CONTROL_SIGNAL -> SensorUnit.CONTROL_SIGNAL
        NgAppSensorUnit.WEATHER_CODE -> SensorUnit.WEATHER_CODE
        NgAppSensorUnit.CON -> SensorUnit.CON
        NgAppSensorUnit.SECONDS -> SensorUnit.SECONDS
        NgAppSensorUnit.INFO -> SensorUnit.INFO
        NgAppSensorUnit.MM -> SensorUnit.MM
        NgAppSensorUnit.DBM -> SensorUnit.DBM
        NgAppSensorUnit.OCC -> SensorUnit.OCC
        NgAppSensorUnit.DEG -> SensorUnit.DEG
        NgAppSensorUnit.DBSPL -> SensorUnit.DBSPL
        NgAppSensorUnit.M3H -> SensorUnit.M3H
        NgAppSensorUnit.BINARY -> SensorUnit.BINARY
        NgAppSensorUnit.LX -> SensorUnit.LX
        // An API value already marked UNSUPPORTED is kept as the domain UNSUPPORTED instead of
        // being dropped.
        NgAppSensorUnit.UNSUPPORTED -> SensorUnit.UNSUPPORTED
    }
}
