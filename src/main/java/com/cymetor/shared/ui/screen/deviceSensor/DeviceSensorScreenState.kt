/*
 * Holds the immutable state of the device sensor screen; the title starts as InProgress, and
 * device, overview, selection and overlay start as null until data arrives.
 */
package com.cymetor.shared.ui.screen.deviceSensor

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.util.dateTime.DateFormatterType

import kotlinx.datetime.Instant

data class DeviceSensorScreenState(
    val title: AsyncOperationState<String> = AsyncOperationState.InProgress,
    val device: Device? = null,
    val graphTimeSpan: GraphTimeSpan,
    val sensorType: SensorType,
    val graphOverviewState: GraphOverviewState? = null,
    val visibleRange: ClosedRange<Instant>,
    val selectedValue: SelectedGraphValue? = null,
    val graphOverlayState: GraphOverlayState? = null,
    val graphState: DeviceSensorGraphState,
    val previousSensorType: SensorType?,
    val nextSensorType: SensorType?,
    val isAirRatingSensor: Boolean
) {
    /**
     * Delegates to asDateFormatterType with the system clock and time zone, so the result changes
     * with the current time.
     */
    fun dateFormatterType(): DateFormatterType = asDateFormatterType()
}
