/*
 * Declares the use case that streams home device sensor values for a time span, alongside
 * standalone helpers. One helper re-rates and sorts a device's sensor values against thresholds.
 * Another matches a home either by object or by id. A third logs devices whose last sample carries
 * a future timestamp. The helpers share no state and can be called in any order.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.HomeDeviceSensorValues
import com.cymetor.shared.domain.model.TimeSpan
import kotlinx.coroutines.flow.Flow
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.domain.asValueBarLevel
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.util.dateTime.now

/**
 * Provides a flow of HomeDeviceSensorValues for the given time span.
 */
interface GetDeviceSensorValuesUseCase {
  @Throws(Throwable::class)
  fun flow(timeSpan: TimeSpan): Flow<List<HomeDeviceSensorValues>?>
}

fun DeviceSensorValues.sortAndUpdateValueBarLevels(
    thresholds: List<DetailedThreshold>
): DeviceSensorValues {
    // Builds a copy in which every sensor value gets its value bar level recomputed from the given
    // thresholds. The list is then put in the natural order that SensorValue defines.
    return copy(
        sensorValues = sensorValues.map { value: SensorValue ->
            value.copy(
                valueBarLevel = value.asValueBarLevel(thresholds)
            )
        }.sorted()
    )
}

// Matches a home given either as a Home or as its id.
fun Home.equalsTo(other: Any): Boolean {
    // Any argument that is neither a Home nor a String yields false.
    return (other is Home && other.id == id) || (other is String && other == id)
}

// Logs devices whose last sample is dated in the future.
fun checkRecordedDateValidity(
    logger: Logger,
    deviceSensorValues: List<DeviceSensorValues>
) {
    // Taking the time once means every device is compared against the same instant.
    val now = now()
    for (it in deviceSensorValues) {
        val serialNumber = it.device.id.serialNumber
        val dateRecorded = it.recorded?.asInstant()
        // A missing recorded date counts as not in the future, so devices without a sample are
        // never logged.
        val inFuture = dateRecorded?.let {
            (dateRecorded > now)
        } ?: false
        if (inFuture) {
            logger.info(
                message = "Last sample recorded date.",
                args = mapOf(
                    "serial_number" to serialNumber,
                    "date" to dateRecorded.toString(),
                    "in_future" to inFuture,
                )
            )
        }
    }
}
