package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.SensorValue
import kotlin.random.Random

/**
 * Both previews pass empty values and every sensor type, UNSUPPORTED included, unlike the random
 * helper below, so the device is the only input that changes the rendered grid.
 */
@Preview
@Composable
private fun SyncToSeeSamplesPreview() = CymetorTheme {
    // The callbacks are no-ops, so taps, sensor actions and retry do nothing in the preview.
    SensorsGrid(
        device = Device.APosXlSyncToSeePreview,
        values = DeviceSensorValues.PreviewEmpty,
        supportedSensors = SensorType.entries,
        onSensorAction = { _, _, _ -> },
        onSensorClick = { _, _ -> },
        onRetry = {},
    )
}

/**
 * Matches SyncToSeeSamplesPreview except for the device passed, so the two can be compared
 * directly.
 */
@Preview
@Composable
private fun CollectingSamplesPreview() = CymetorTheme {
    SensorsGrid(
        device = Device.APosXlReadyPreview,
        values = DeviceSensorValues.PreviewEmpty,
        supportedSensors = SensorType.entries,
        onSensorAction = { _, _, _ -> },
        onSensorClick = { _, _ -> },
        onRetry = {},
    )
}

// Builds a sensor value with random readings for previews; unsupported types and units are never picked.
private fun previewRandomSensorValue(
    sensorType: SensorType = SensorType.entries.filter { it != SensorType.UNSUPPORTED }.random(Random),
    value: Double = Random.nextDouble(100.0),
    iaqRating: IaqRating = IaqRating.entries.random(Random),
    valueBarLevel: Double = Random.nextDouble(),
    unit: SensorUnit = SensorUnit.entries.filter { it != SensorUnit.UNSUPPORTED }.random(Random),
    isAirRatingSensor: Boolean = Random.nextBoolean(),
    daysUntilCalibrated: Int? = null,
    daysUntilEnabled: Int? = null,
): SensorValue =
    SensorValue(
        sensorType,
        value,
        unit,
        iaqRating,
        valueBarLevel,
        isAirRatingSensor,
        daysUntilCalibrated,
        daysUntilEnabled
    )
