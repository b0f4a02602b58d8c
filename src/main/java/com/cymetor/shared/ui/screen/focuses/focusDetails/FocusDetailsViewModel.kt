/*
 * Turns the sensor readings of one focus on one device, over a time span, into the focus details
 * screen state. onStart starts a continuous sensor collection and a device watcher, while refresh
 * fetches a single result. Both paths go through mapToState, and any failure ends the stream in an
 * error state. The device watcher keeps the time to first radon sample in a field that mapToState
 * reads, so the value is kept whichever arrives first.
 */
package com.cymetor.shared.ui.screen.focuses.focusDetails

import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.mvvm.StatefulViewModel
import com.cymetor.mvvm.state
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.SimpleTime
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.usecase.FocusData
import com.cymetor.shared.usecase.GetDeviceUseCase
import com.cymetor.shared.usecase.GetFocusAllSensorValuesUseCase

import java.io.IOException

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FocusDetailsViewModel(
  private val timeSpan: TimeSpan,
  private val focus: Focus,
  private val deviceId: DeviceId,
) : StatefulViewModel(), KoinComponent {

  private val logger = Logger("FocusDetailsViewModel")
  private val getFocusAllSensorValuesUseCase: GetFocusAllSensorValuesUseCase by inject()
  private val getDeviceUseCase: GetDeviceUseCase by inject()
  private var deviceObserveJob: Job? = null
  private var sensorValuesJob: Job? = null

  /**
   * Null until the device flow emits, and also when it emits a null device.
   */
  private var durationToFirstRadonSample: SimpleTime? = null

  var screenState: FocusDetailsScreenState by state(FocusDetailsScreenState.Loading)
    private set

  fun onStart() {
    observeDevice()
    getSensorValues(timeSpan, deviceId, focus)
  }

  // Started only once; later calls return the running job.
  private fun observeDevice() = deviceObserveJob ?: viewModelScope.launch {

    getDeviceUseCase.flow(deviceId).collect { device ->

      val currentState = screenState
      // Only the presenting state has this field; while loading or in an error state, the value
      // waits in the cached field.
      if (currentState is FocusDetailsScreenState.PresentingFocusScreen) {
        screenState = currentState.copy(durationToFirstRadonSample = device?.durationToFirstRadonSample)
      }
      durationToFirstRadonSample = device?.durationToFirstRadonSample
    }
  }.apply {
    deviceObserveJob = this
  }

  fun refresh() {
    viewModelScope.launch {
      // take(1) stops collection after the first result; this job is not stored, so repeated
      // refreshes can run side by side.
      getFocusAllSensorValuesUseCase.flow(timeSpan = timeSpan, deviceId = deviceId, focus = focus).take(1)
        .map(::mapToState)
        .catch { e -> presentError(e) }
        .collectLatest { focusData ->
          screenState = focusData
        }
    }
  }

  private fun getSensorValues(
    timeSpan: TimeSpan,
    deviceId: DeviceId,
    focus: Focus,
  ) {
    // A running collection is kept, but one that has ended, for example after an error, lets
    // onStart launch a new one.
    if (sensorValuesJob?.isActive == true) return
    sensorValuesJob = viewModelScope.launch {
      getFocusAllSensorValuesUseCase.flow(timeSpan = timeSpan, deviceId = deviceId, focus = focus)
        .map(::mapToState)
        .catch { e -> presentError(e) }
        .collectLatest { focusData ->
          screenState = focusData
        }
    }
  }

  // Every sensor of the focus starts as unavailable and is replaced when a value for it exists.
  private fun mapToState(focusData: FocusData): FocusDetailsScreenState {
    val emptySensors = focus.sensors.associateWith {
      FocusSensorState.Unavailable(it)
    }
    val availableSensors = focusData.sensorValues.filter {
      it.sensorType in focus.sensors
    }.associate {
      it.sensorType to FocusSensorState.Available(it)
    }

    // Map plus keeps the right-hand entry for a shared key: sensors A and B with a value only for
    // B give Unavailable(A) and Available(B), and a repeated sensor type keeps its last value.
    val sensorStates = (emptySensors + availableSensors).values.sortedDescending()

    return FocusDetailsScreenState.PresentingFocusScreen(
      focus = focus,
      sensors = sensorStates,
      timeSinceSync = focusData.timeSinceSync,
      saturation = focusData.saturation,
      durationToFirstRadonSample = durationToFirstRadonSample
    )
  }

  private fun presentError(e: Throwable) {
    logger.error(LogMessage("Unable to load sensor values."), e)
    screenState = if (e is IOException) FocusDetailsScreenState.NetworkErrorScreen else FocusDetailsScreenState.GettingValuesErrorScreen(e)
  }
}
