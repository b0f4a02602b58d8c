/*
 * Maps measurement units to Android string resource IDs, either as one label, as a two-line split
 * or as a suffix. asLabel is the complete table. The two line functions give BQ, PCI and MGPC
 * dedicated halves. For most other units the first line falls back to the full label while the
 * second line is null. C, F and PCT get null from both line functions, and only PCT has a suffix
 * label. The three @Composable functions only select IDs, but the annotation still restricts them
 * to composable callers.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.shared.domain.model.SensorUnit

/**
 * Example: HPA and MBAR both resolve to sensorUnitHpa, so the two units display identical text.
 */
fun SensorUnit.asLabel(): Int {
    return when (this) {
        SensorUnit.C -> R.string.sensorUnitC
        SensorUnit.F -> R.string.sensorUnitF
        SensorUnit.MBAR -> R.string.sensorUnitHpa
        SensorUnit.PA -> R.string.sensorUnitPa
        SensorUnit.BQ -> R.string.sensorUnitBq
        SensorUnit.PCI -> R.string.sensorUnitPci
        SensorUnit.PCT -> R.string.sensorUnitPct
        SensorUnit.MV -> R.string.sensorUnitMv
        SensorUnit.PPM -> R.string.sensorUnitPpm
        SensorUnit.PPB -> R.string.sensorUnitPpb
        SensorUnit.DEG -> R.string.sensorUnitDeg
        SensorUnit.MGPC -> R.string.sensorUnitMgpc
        SensorUnit.KM -> R.string.sensorUnitKm
        SensorUnit.KPH -> R.string.sensorUnitKph
        SensorUnit.MPH -> R.string.sensorUnitMph
        SensorUnit.RISK_INDEX -> R.string.sensorUnitRiskIndex
        SensorUnit.DBSPL -> R.string.sensorUnitDbspl
        SensorUnit.WEATHER_CODE -> R.string.sensorUnitWeatherCode
        SensorUnit.M3H -> R.string.sensorUnitM3h
        SensorUnit.CON -> R.string.sensorUnitCon
        SensorUnit.BINARY -> R.string.sensorUnitBinary
        SensorUnit.SECONDS -> R.string.sensorUnitSeconds
        SensorUnit.OCC -> R.string.sensorUnitOcc
        SensorUnit.INFO -> R.string.sensorUnitInfo
        SensorUnit.HPA -> R.string.sensorUnitHpa
        SensorUnit.INHG -> R.string.sensorUnitInhg
        SensorUnit.K_WH -> R.string.sensorUnitKwh
        SensorUnit.M -> R.string.sensorUnitM
        SensorUnit.CONTROL_SIGNAL -> R.string.sensorUnitControlSignal
        SensorUnit.V -> R.string.sensorUnitV
        SensorUnit.MM -> R.string.sensorUnitMm
        SensorUnit.DBM -> R.string.sensorUnitDbm
        SensorUnit.LX -> R.string.sensorUnitLx

        // UNSUPPORTED still gets a visible label here and on the first line, but null from
        // asSecondLineLabel and asSuffixLabel.
        SensorUnit.UNSUPPORTED -> R.string.sensorUnitUnsupported
    }
}

/**
 * Returns the full label for most units, so callers must handle null only for C, F and PCT.
 */
@Composable
fun SensorUnit.asFirstLineLabel(): Int? {
    return when (this) {
        SensorUnit.BQ -> R.string.sensorUnitBqFirstLine
        SensorUnit.PCI -> R.string.sensorUnitPciFirstLine
        SensorUnit.MGPC -> R.string.sensorUnitMgpcFirstLine

        // These units have no split form: the first line carries the whole label. For example, PPM
        // gives sensorUnitPpm on the first line and null from asSecondLineLabel.
        SensorUnit.MBAR,
        SensorUnit.PA,
        SensorUnit.MV,
        SensorUnit.PPM,
        SensorUnit.PPB,
        SensorUnit.DEG,
        SensorUnit.KM,
        SensorUnit.KPH,
        SensorUnit.MPH,
        SensorUnit.RISK_INDEX,
        SensorUnit.DBSPL,
        SensorUnit.WEATHER_CODE,
        SensorUnit.M3H,
        SensorUnit.CON,
        SensorUnit.BINARY,
        SensorUnit.SECONDS,
        SensorUnit.OCC,
        SensorUnit.INFO,
        SensorUnit.HPA,
        SensorUnit.INHG,
        SensorUnit.K_WH,
        SensorUnit.M,
        SensorUnit.CONTROL_SIGNAL,
        SensorUnit.V,
        SensorUnit.MM,
        SensorUnit.DBM,
        SensorUnit.LX,

        SensorUnit.UNSUPPORTED -> this.asLabel()

        // Unlike the group above, these get null on the first line as well; of the three, PCT
        // alone gets a label, from asSuffixLabel.
        SensorUnit.C,
        SensorUnit.F,
        SensorUnit.PCT -> null
    }
}

/**
 * Non-null only for BQ, PCI and MGPC, the same units that get dedicated first-line strings.
 */
@Composable
fun SensorUnit.asSecondLineLabel(): Int? {
    return when (this) {
        SensorUnit.BQ -> R.string.sensorUnitBqSecondLine
        SensorUnit.PCI -> R.string.sensorUnitPciSecondLine
        SensorUnit.MGPC -> R.string.sensorUnitMgpcSecondLine

        SensorUnit.MBAR,
        SensorUnit.PA,
        SensorUnit.MV,
        SensorUnit.PPM,
        SensorUnit.PPB,
        SensorUnit.DEG,
        SensorUnit.KM,
        SensorUnit.KPH,
        SensorUnit.MPH,
        SensorUnit.RISK_INDEX,
        SensorUnit.DBSPL,
        SensorUnit.WEATHER_CODE,
        SensorUnit.M3H,
        SensorUnit.CON,
        SensorUnit.BINARY,
        SensorUnit.SECONDS,
        SensorUnit.OCC,
        SensorUnit.INFO,
        SensorUnit.HPA,
        SensorUnit.INHG,
        SensorUnit.K_WH,
        SensorUnit.M,
        SensorUnit.CONTROL_SIGNAL,
        SensorUnit.V,
        SensorUnit.MM,
        SensorUnit.DBM,
        SensorUnit.LX,

        SensorUnit.C,
        SensorUnit.F,
        SensorUnit.UNSUPPORTED -> null

        // PCT gives the same null as the group above despite having its own branch.
        SensorUnit.PCT -> null
    }
}

/**
 * Returns a resource only for PCT; every other unit, UNSUPPORTED included, gets null.
 */
@Composable
fun SensorUnit.asSuffixLabel(): Int? {
    return when (this) {
        SensorUnit.PCT -> R.string.sensorUnitPct

        // Every constant is listed explicitly, so a new SensorUnit must be assigned here, as in
        // the two line functions, before the code compiles.
        SensorUnit.C,
        SensorUnit.F,
        SensorUnit.MBAR,
        SensorUnit.PA,
        SensorUnit.BQ,
        SensorUnit.PCI,
        SensorUnit.MV,
        SensorUnit.PPM,
        SensorUnit.PPB,
        SensorUnit.DEG,
        SensorUnit.MGPC,
        SensorUnit.KM,
        SensorUnit.KPH,
        SensorUnit.MPH,
        SensorUnit.RISK_INDEX,
        SensorUnit.DBSPL,
        SensorUnit.WEATHER_CODE,
        SensorUnit.M3H,
        SensorUnit.CON,
        SensorUnit.BINARY,
        SensorUnit.SECONDS,
        SensorUnit.OCC,
        SensorUnit.INFO,
        SensorUnit.HPA,
        SensorUnit.INHG,
        SensorUnit.K_WH,
        SensorUnit.M,
        SensorUnit.CONTROL_SIGNAL,
        SensorUnit.V,
        SensorUnit.MM,
        SensorUnit.DBM,
        SensorUnit.LX,

        SensorUnit.UNSUPPORTED -> null
    }
}
