/*
 * Builds the domain SensorValue from either of two API sensor models. The caller decides whether
 * the value counts as an air rating sensor.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.openapiApp.model.AverageOrCurrentSensorValue
import com.cymetor.shared.converter.asIaqRating
import com.cymetor.shared.domain.model.SensorValue

/**
 * The fifth constructor argument is passed by position as null. A present rating is first mapped
 * to a domain rating and then to an IAQ rating; a null rating gives a null iaqRating.
 */
fun AverageOrCurrentSensorValue.asSensorValue(isAirRatingSensor: Boolean) =
    SensorValue(
        sensorType = this.type.asDomainModel(),
        value = this.value,
        unit = this.unit.asDomainModel(),
        iaqRating = this.rating?.asDomainModel()?.asIaqRating(),
        null,
        isAirRatingSensor = isAirRatingSensor,
        daysUntilCalibrated = this.daysUntilCalibrated,
        daysUntilEnabled = this.daysUntilEnabled,
    )

/**
 * This model supplies no days-until-enabled value, so daysUntilEnabled is always null here. Its
 * airRating converts to an IAQ rating directly.
 */
fun com.cymetor.openapiApp2.model.SensorValue.asSensorValue(isAirRatingSensor: Boolean) =
    SensorValue(
        sensorType = this.type.asDomainModel(),
        value = this.value,
        unit = this.unit.asDomainModel(),
        iaqRating = this.airRating?.asIaqRating(),
        null,
        isAirRatingSensor = isAirRatingSensor,
        daysUntilCalibrated = this.daysUntilCalibrated,
        daysUntilEnabled = null,
    )
