/*
 * Models one reading as a sealed set of cases, each wrapping one number whose field name gives its
 * unit, so a when over it can cover every case.
 */
package com.cymetor.ble.client.model

sealed interface SensorValue {
    /**
     * Radon has four averaging windows as separate types, all stored as Float.
     */
    data class Radon24h(val bcq: Float) : SensorValue
    data class Radon7d(val bcq: Float) : SensorValue
    data class Radon30d(val bcq: Float) : SensorValue
    data class Radon1y(val bcq: Float) : SensorValue
    data class Temperature(val celsius: Float) : SensorValue
    data class Humidity(val percent: Float) : SensorValue
    data class Co2(val ppm: Int) : SensorValue
    data class Voc(val ppb: Int) : SensorValue
    data class Pressure(val pascal: Float) : SensorValue
    data class Light(val lux: Int) : SensorValue

    /** Noise level in A-weighted decibels. */
    data class Noise(val dbA: Int) : SensorValue
}
