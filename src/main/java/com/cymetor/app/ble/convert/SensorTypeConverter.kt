/*
 * Maps BLE-client sensor data onto the shared domain model. One function translates sensor-type
 * enum values and the other turns each typed reading into a SensorLatestValue that pairs a domain
 * type with a value. Both are exhaustive whens, so adding a BLE sensor type or reading class
 * forces a mapping choice at compile time.
 */
package com.cymetor.app.ble.convert

import com.cymetor.ble.client.model.SensorValue
import com.cymetor.shared.domain.model.SensorLatestValue
import com.cymetor.shared.domain.model.SensorType

fun com.cymetor.ble.client.model.SensorType.asDomainModel(): SensorType {
    return when (this) {
        com.cymetor.ble.client.model.SensorType.RADON_24H_AVG -> SensorType.RADON_SHORT_TERM_AVG
        // Long-term radon and VOC resistance have no domain counterpart, so callers receive
        // UNSUPPORTED for them.
        com.cymetor.ble.client.model.SensorType.RADON_LT_AVERAGE -> SensorType.UNSUPPORTED
        com.cymetor.ble.client.model.SensorType.TEMPERATURE_CELSIUS -> SensorType.TEMP
        com.cymetor.ble.client.model.SensorType.HUMIDITY -> SensorType.HUMIDITY
        com.cymetor.ble.client.model.SensorType.CO2 -> SensorType.CO2
        com.cymetor.ble.client.model.SensorType.VOC_LEVEL -> SensorType.VOC
        com.cymetor.ble.client.model.SensorType.VOC_RESISTANCE -> SensorType.UNSUPPORTED
        com.cymetor.ble.client.model.SensorType.PRESSURE_PASCAL -> SensorType.PRESSURE
        // Ambient light maps to LIGHT here, but a Light reading below maps to LUX. Likewise
        // RADON_24H_AVG becomes RADON_SHORT_TERM_AVG, while a Radon24h reading becomes RADON_24H.
        com.cymetor.ble.client.model.SensorType.AMBIENT_LIGHT -> SensorType.LIGHT
    }
}

/**
 * Each reading supplies its unit-specific field as the value. Noise, CO2, VOC and light readings
 * go through toFloat, and the radon, temperature, humidity and pressure fields are passed as they
 * are.
 */
fun SensorValue.asSensorLatestValue(): SensorLatestValue = when (this) {
    is SensorValue.Radon1y -> SensorLatestValue(SensorType.RADON_1Y, bcq)
    is SensorValue.Radon30d -> SensorLatestValue(SensorType.RADON_30D, bcq)
    is SensorValue.Radon7d -> SensorLatestValue(SensorType.RADON_7D, bcq)
    is SensorValue.Radon24h -> SensorLatestValue(SensorType.RADON_24H, bcq)
    is SensorValue.Noise -> SensorLatestValue(SensorType.SLA, dbA.toFloat())
    is SensorValue.Temperature -> SensorLatestValue(SensorType.TEMP, celsius)
    is SensorValue.Humidity -> SensorLatestValue(SensorType.HUMIDITY, percent)
    is SensorValue.Co2 -> SensorLatestValue(SensorType.CO2, ppm.toFloat())
    is SensorValue.Voc -> SensorLatestValue(SensorType.VOC, ppb.toFloat())
    is SensorValue.Light -> SensorLatestValue(SensorType.LUX, lux.toFloat())
    is SensorValue.Pressure -> SensorLatestValue(SensorType.PRESSURE, pascal)
}
