package com.cymetor.ble.client.model

/**
 * Object containing the latest values of a sensor.
 */
sealed interface LatestValues {
    data class Gen2(
        val sensorValues: Map<SensorType, Float>,
    ) : LatestValues

    data class Gen3(
        val secondsSinceOldestValue: Int,
        val sensorValues: List<SensorValue>
    ) : LatestValues
}
