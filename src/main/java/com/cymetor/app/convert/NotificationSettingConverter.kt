/*
 * Builds display data for a notification setting. One function makes a threshold summary from the
 * setting's HIGH and LOW triggers, formatting each value for the setting's sensor type. Another
 * picks a subtitle string resource by sensor type, returning null for sensors without one.
 */
package com.cymetor.app.convert

import androidx.compose.runtime.Composable
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.NotificationSetting
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.ThresholdLevel

@Composable
fun NotificationSetting.thresholdValue(): String? {
    val setting = this
    // Only the first trigger of each level is used, and any further triggers with the same level
    // are ignored.
    val thresholdValue = setting.triggers.firstOrNull { it.thresholdLevel == ThresholdLevel.HIGH }?.formatValue(setting.sensorType)
    val lowerThresholdValue = setting.triggers.firstOrNull { it.thresholdLevel == ThresholdLevel.LOW }?.formatValue(setting.sensorType)
    // There are four cases. Both set gives the above-below title with the high value first, then
    // the low. Only high gives the above title, only low gives the below title, and neither gives
    // null. For example, HIGH 150 and LOW 50 fill the above-below string in that order.
    return if (thresholdValue != null) {
        lowerThresholdValue?.let {
            R.string.notificationsThresholdAboveBelowTitle.asString(thresholdValue, lowerThresholdValue)
        } ?: R.string.notificationsThresholdAboveTitle.asString(thresholdValue)
    } else {
        lowerThresholdValue?.let {
            R.string.notificationsThresholdBelowTitle.asString(lowerThresholdValue)
        }
    }
}

@Composable
fun NotificationSetting.asDescription(): Int? {
    // Every sensor type is listed, so adding one forces a choice between a subtitle and null.
    return when (sensorType) {
        SensorType.RADON_SHORT_TERM_AVG,
        SensorType.RADON_LONG_TERM_AVG,
        SensorType.RADON_24H,
        SensorType.RADON_7D,
        SensorType.RADON_30D,
        SensorType.RADON_1Y -> R.string.radonNotificationSubTitle
        SensorType.PM10,
        SensorType.PM25,
        SensorType.PM1 -> R.string.pmNotificationSubTitle
        SensorType.CO2 -> R.string.co2NotificationSubTitle
        SensorType.VOC -> R.string.vocNotificationSubTitle
        SensorType.TEMP -> R.string.tempNotificationSubTitle
        SensorType.HUMIDITY -> R.string.humidityNotificationSubTitle
        // These sensors have no notification subtitle, so callers get null.
        SensorType.LIGHT,
        SensorType.LUX,
        SensorType.SLA,
        SensorType.PRESSURE,
        SensorType.PRESSURE_DIFFERENCE,
        SensorType.MOLD,
        SensorType.VIRUS_RISK,
        SensorType.OUTDOOR_PRESSURE,
        SensorType.OUTDOOR_TEMP,
        SensorType.OUTDOOR_HUMIDITY,
        SensorType.OUTDOOR_PM1,
        SensorType.OUTDOOR_PM25,
        SensorType.OUTDOOR_PM10,
        SensorType.UNSUPPORTED -> null
    }
}
