package com.cymetor.app.ui.screen.devices

import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceSensorValues
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.SensorCalibrationDone
import com.cymetor.shared.domain.model.SparklineSensorValues
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.usecase.DeviceSyncState
import com.cymetor.shared.usecase.SyncStep

/**
 * The default instance starts in Loading with empty maps but isDataEmpty false, so empty maps
 * alone never mean no data. settingsShortcutOnboardingShown defaults to true, so it counts as
 * already shown until set otherwise. Copies share the passed-in maps and lists.
 */
data class DevicesScreenState(
  val timeSpan: TimeSpan = TimeSpan.LATEST,
  val isDataEmpty: Boolean = false,
  val operationState: OperationState = OperationState.Loading,
  val sensorCalibrationDone: SensorCalibrationDone? = null,
  val referralProgramBannerState: BannerState = BannerState.NotInitialized,
  val devicesSensorValues: Map<DeviceId, DeviceSensorValues> = emptyMap(),
  val sparklineData: Map<DeviceId, List<SparklineSensorValues>> = emptyMap(),

  val syncErrorState: SyncErrorState? = null,
  val devicesFocuses: Map<DeviceId, Set<Focus>> = emptyMap(),
  val syncingStates: Map<DeviceId, DeviceSyncState> = emptyMap(),
  val prevSyncingStates: Map<DeviceId, DeviceSyncState> = emptyMap(),
  val syncStep: SyncStep? = null,
  val isSyncing: Boolean = false,
  val expandedStates: List<DeviceId> = emptyList(),
  var homeWithOnlyHub: List<String> = emptyList(),
  var bleConnectedDevices: Int = 0,
  val openAppReview: Boolean = false,
  val homesLocationState: HomesLocationState = HomesLocationState.None,
  val settingsShortcutOnboardingShown: Boolean = true,
)
