/*
 * Maps each calibrating sensor type to its key-value storage key and to a SensorType. Both whens
 * are exhaustive, so a new enum entry needs a branch in each.
 */
package com.cymetor.shared.converter

import com.cymetor.shared.domain.model.CalibratingSensorType
import com.cymetor.shared.domain.model.SensorType

fun CalibratingSensorType.asKeyValueStorageKey(): String {
    return when (this) {
        CalibratingSensorType.CO2 -> "sensor-calibrating.co2"
        CalibratingSensorType.RADON -> "sensor-calibrating.radon"
        CalibratingSensorType.VOC -> "sensor-calibrating.voc"
    }
}

fun CalibratingSensorType.asSensorType(): SensorType {
    return when (this) {
        CalibratingSensorType.CO2 -> SensorType.CO2
        // Radon maps to the short-term average sensor type.
        CalibratingSensorType.RADON -> SensorType.RADON_SHORT_TERM_AVG
        CalibratingSensorType.VOC -> SensorType.VOC
    }
}
