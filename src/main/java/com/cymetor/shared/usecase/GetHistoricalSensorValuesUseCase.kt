package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.HistoricalSensorValues
import com.cymetor.shared.domain.model.SampleResolution
import com.cymetor.shared.domain.model.SensorType
import kotlinx.datetime.Instant

/**
 * The use case for getting the historical sensor values for a specific device.
 *
 * @see run The function of this use case.
 */
public interface GetHistoricalSensorValuesUseCase {
    /**
     * Get the historical sensor values for a [serialNumber] and its corresponding [sensorType].
     *
     * @param serialNumber Device serial number
     * @param sensorType Sensor type; see [SensorType]
     * @param startDate The date chosen to start fetching data from.
     * @param endDate The date chosen to stop fetching data.
     * @param resolution [SampleResolution] The desired sample resolution, i.e. the time
     * between data points
     * @return [HistoricalSensorValues]
     */
    public suspend fun run(
        serialNumber: String,
        sensorType: SensorType,
        startDate: Instant,
        endDate: Instant,
        resolution: SampleResolution,
    ): HistoricalSensorValues
}
