/*
 * Holds one batch of raw samples for a single sensor type, along with its record range, capacity
 * and memory unit size; instances can only be constructed within the module.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.model.BleData

public class RawSensorRecords internal constructor(
    public val sensorType: ASRVectorSensorType,
    public val sensorSamples: BleData,
    public val recordRange: IntRange,
    public val capacity: Int,
    public val memoryUnitSize: Int
) {
    override fun toString(): String {
        return "RawSensorRecords(sensorType=$sensorType, sensorSamples=$sensorSamples, recordRange=$recordRange, capacity=$capacity, memoryUnitSize=$memoryUnitSize)"
    }
}
