/*
 * Lists sensor reading kinds, each carrying a camel-case string key in sensor; the enum adds no
 * other state or behavior.
 */
package com.cymetor.ble.client.model

enum class SensorType(val sensor: String) {
    RADON_24H_AVG("radon24hAvg"),
    RADON_LT_AVERAGE("radonLtAverage"),
    TEMPERATURE_CELSIUS("temperatureCelsius"),
    HUMIDITY("humidity"),
    CO2("co2"),
    VOC_LEVEL("vocLevel"),
    VOC_RESISTANCE("vocResistance"),
    PRESSURE_PASCAL("pressurePascal"),
    AMBIENT_LIGHT("ambientLight"),
}
