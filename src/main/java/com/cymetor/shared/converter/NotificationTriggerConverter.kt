/*
 * Converts an API notification trigger to the domain model; a missing sensor unit becomes
 * SensorUnit.UNSUPPORTED, while a missing threshold level stays null.
 */
package com.cymetor.shared.converter

import com.cymetor.openapiApp2.model.NotificationTrigger as ApiNotificationTrigger
import com.cymetor.shared.domain.model.NotificationTrigger
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.network.api.converter.asDomainModel

fun ApiNotificationTrigger.asDomainModel() = NotificationTrigger(
    value = value,
    sensorUnit = sensorUnit?.asDomainModel()
        ?: SensorUnit.UNSUPPORTED,
    thresholdLevel = thresholdLevel?.asDomainModel()
)
