/*
 * Wraps the shared, platform-independent device sensor view model in an Android ViewModel. The
 * shared instance is built with viewModelScope, so its coroutines end when this ViewModel is
 * cleared. Its state and events are exposed unchanged, and each user action is forwarded to the
 * method of the same name.
 */
package com.cymetor.app.ui.screen.deviceSensor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymetor.shared.domain.model.GraphMarkerDeselectionTrigger
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.ui.screen.deviceSensor.DeviceSensorScreenState
import com.cymetor.shared.ui.screen.deviceSensor.SelectedGraphValue
import com.cymetor.shared.ui.screen.deviceSensor.SensorValuesGraphEvent
import com.cymetor.shared.ui.screen.deviceSensor.DeviceSensorViewModel as SharedDeviceSensorViewModel

import kotlin.ranges.ClosedRange

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.datetime.Instant

/**
 * sensorTypeName arrives as a string and is turned into a SensorType only once, by
 * SensorType.from, when the shared model is built.
 */
class DeviceSensorViewModel(
    deviceSerial: String,
    sensorTypeName: String,
    samplesTimeSpan: TimeSpan,
    focusedTimestamp: Instant? = null,
) : ViewModel() {

    /**
     * The shared model is created eagerly in the initializer, so each instance of this ViewModel
     * owns exactly one shared model for its whole lifetime.
     */
    private val sharedViewModel = SharedDeviceSensorViewModel(
        deviceSerial = deviceSerial,
        sensorType = SensorType.from(sensorTypeName),
        samplesTimeSpan = samplesTimeSpan,
        coroutineScope = viewModelScope,
        focusedTimestamp = focusedTimestamp,
    )

    /**
     * This is the shared model's own StateFlow, so collectors receive its current state as soon as
     * they subscribe.
     */
    val screenState: StateFlow<DeviceSensorScreenState> = sharedViewModel.screenState
    val events: Flow<SensorValuesGraphEvent> = sharedViewModel.events

    /**
     * Nothing in this class starts loading, so the screen has to call this for graph data to be
     * requested.
     */
    fun loadGraphData() = sharedViewModel.loadGraphData()

    fun onGraphTimeSpanClicked(graphTimeSpan: GraphTimeSpan) =
        sharedViewModel.onGraphTimeSpanClicked(graphTimeSpan)

    fun onGraphVisibleRangeChanged(visibleRange: ClosedRange<Instant>) =
        sharedViewModel.onGraphVisibleRangeChanged(visibleRange)

    /**
     * deselectionTrigger defaults to null, so a caller that only selects a value need not pass
     * one.
     */
    fun onSelectedValueChanged(
        selectedValue: SelectedGraphValue?,
        deselectionTrigger: GraphMarkerDeselectionTrigger? = null,
    ) = sharedViewModel.onSelectedValueChanged(selectedValue, deselectionTrigger)

    fun onShowAvailableDataClicked() = sharedViewModel.onShowAvailableDataClicked()

    fun onThresholdsToggled(isOn: Boolean) = sharedViewModel.onThresholdsToggled(isOn)

    fun onMinMaxValuesToggled(isOn: Boolean) = sharedViewModel.onMinMaxValuesToggled(isOn)

    fun onColoredGraphsToggled(isOn: Boolean) = sharedViewModel.onColoredGraphsToggled(isOn)

    fun changeToPreviousSensorType() = sharedViewModel.changeToPreviousSensorType()

    fun changeToNextSensorType() = sharedViewModel.changeToNextSensorType()
}
