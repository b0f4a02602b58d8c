/*
 * Converts the domain TimeSpan into the devices API timespan parameter, and into a fixed integer
 * position from 0 to 4.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp.ktor.DevicesApi
import com.cymetor.shared.domain.model.TimeSpan

/**
 * Each span maps to the API constant for its window, for example WEEK becomes _7D, while LATEST
 * keeps its own constant.
 */
fun TimeSpan.toApiModel(): DevicesApi.TimespanGetDevicesWithSensorValues {
    return when(this) {
        TimeSpan.LATEST -> DevicesApi.TimespanGetDevicesWithSensorValues.LATEST
        TimeSpan.DAY -> DevicesApi.TimespanGetDevicesWithSensorValues._24H
        TimeSpan.WEEK -> DevicesApi.TimespanGetDevicesWithSensorValues._7D
        TimeSpan.MONTH -> DevicesApi.TimespanGetDevicesWithSensorValues._30D
        TimeSpan.YEAR -> DevicesApi.TimespanGetDevicesWithSensorValues._365D
    }
}

/**
 * The indexes are written out rather than taken from the enum's ordinal, so reordering TimeSpan's
 * constants leaves them unchanged.
 */
fun TimeSpan.asOrdinal(): Int {
    return when(this) {
        TimeSpan.LATEST -> 0
        TimeSpan.DAY -> 1
        TimeSpan.WEEK -> 2
        TimeSpan.MONTH -> 3
        TimeSpan.YEAR -> 4
    }
}
