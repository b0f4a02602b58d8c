/*
 * Picks the onboarding hint bar for a device from its sensor values. Disabled sensors take
 * priority: if any exist, only they are reported. Otherwise calibrating sensors are grouped by
 * days remaining, and short-term radon calibration days are reported on their own. The result is
 * null when nothing is disabled or calibrating.
 */
package com.cymetor.shared.ui.screen.hintBar

import com.cymetor.shared.domain.model.DeviceOnboardingHintBar
import com.cymetor.shared.domain.model.DeviceOnboardingHintBarInfo
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.isRadonCalibrationInfoSupported

fun DeviceSensorValues.presentHintBar(): DeviceOnboardingHintBar? {
    val (disabledSensors, enabledSensors) = sensorValues.partition { it.isDisabled }

    if(disabledSensors.isNotEmpty()) {
        // A disabled sensor with no daysUntilEnabled counts as one day, so values null and 3 give
        // daysLeft 1.
        return DeviceOnboardingHintBar.DisabledSensors(
            sensors = DeviceOnboardingHintBarInfo(
                daysLeft = disabledSensors.minOf { it.daysUntilEnabled ?: 1 },
                sensorTypes = disabledSensors.map { it.sensorType }
            )
        )
    }

    // Sensors still calibrating, grouped by remaining days; short-term radon is reported separately
    val onboardingSensors = enabledSensors
        .filter { it.daysUntilCalibrated != null && it.sensorType != SensorType.RADON_SHORT_TERM_AVG }
        .groupBy { it.daysUntilCalibrated }
        .map { (days, sensors) ->
            DeviceOnboardingHintBarInfo(
                daysLeft = days ?: return null,
                sensorTypes = sensors.map { sensor -> sensor.sensorType },
            )
        }

    // Holds the first short-term radon sensor's daysUntilCalibrated, or null if there is none.
    val hasRadonValue =
        enabledSensors.filter {
            // This condition does not depend on the sensor, so the filter keeps every enabled
            // sensor or none, based on the device's platform.
            device.type.platform.isRadonCalibrationInfoSupported() }
            .firstNotNullOfOrNull { it.daysUntilCalibrated.takeIf { _ -> it.sensorType == SensorType.RADON_SHORT_TERM_AVG } }

    if (onboardingSensors.isNotEmpty() || hasRadonValue != null) {
        return DeviceOnboardingHintBar.EnabledSensors(
            sensors = onboardingSensors,
            radonCalibratingDaysLeft = hasRadonValue,
        )
    } else return null
}
