/*
 * Maps each IaqRating value one-to-one onto two analytics enums, the rating sent when a device
 * card is expanded and when a sensor is selected, keeping poor, fair, good and unknown.
 */
package com.cymetor.shared.converter

import com.cymetor.analytics.DeviceCardExpandEvent
import com.cymetor.analytics.DeviceSensorSelectEvent
import com.cymetor.shared.domain.model.IaqRating

/**
 * Both whens are exhaustive expressions, so a new IaqRating value must be mapped in each before
 * this compiles.
 */
fun IaqRating.asDeviceAirQualityRating(): DeviceCardExpandEvent.DeviceAirQualityRating =
    when (this) {
        IaqRating.POOR -> DeviceCardExpandEvent.DeviceAirQualityRating.POOR
        IaqRating.FAIR -> DeviceCardExpandEvent.DeviceAirQualityRating.FAIR
        IaqRating.GOOD -> DeviceCardExpandEvent.DeviceAirQualityRating.GOOD
        IaqRating.UNKNOWN -> DeviceCardExpandEvent.DeviceAirQualityRating.UNKNOWN
    }

fun IaqRating.asSensorAirQualityRating(): DeviceSensorSelectEvent.SensorAirQualityRating =
    when (this) {
        IaqRating.POOR -> DeviceSensorSelectEvent.SensorAirQualityRating.POOR
        IaqRating.FAIR -> DeviceSensorSelectEvent.SensorAirQualityRating.FAIR
        IaqRating.GOOD -> DeviceSensorSelectEvent.SensorAirQualityRating.GOOD
        IaqRating.UNKNOWN -> DeviceSensorSelectEvent.SensorAirQualityRating.UNKNOWN
    }
