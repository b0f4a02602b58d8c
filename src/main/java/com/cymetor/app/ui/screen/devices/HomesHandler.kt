package com.cymetor.app.ui.screen.devices

import com.cymetor.analytics.InAppReviewRequestConditionsMetEvent
import com.cymetor.shared.usecase.DevicesForHome
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("FunctionName")
internal suspend fun DevicesViewModel.onHomes(scope: CoroutineScope, list: List<DevicesForHome>) {
    logger.info("Received updated list of devices for homes.", mapOf("devices" to list))
    launchOnlyHubMonitoring(scope)

    val home = list.firstOrNull { it.isSelected }
    // Without a selected home, including an empty list, the state is cleared and no sensors are
    // collected.
    if (home == null || list.isEmpty()) {
        updateState(::clearedHomesState)
        return
    }
    updateState(PresentDeviceListUpdate(this, home, list))
    // Banner info is fetched only while its state is still NotInitialized.
    if (latestScreenState.referralProgramBannerState == BannerState.NotInitialized) {
        fetchReferralProgramBannerInfo(scope)
    }
    val shouldRequestReview = inAppReviewHandler.shouldRequestReview()
    if (shouldRequestReview) {
        eventTracker.track(InAppReviewRequestConditionsMetEvent)
    }
    // Written even when false, so an earlier request is reset.
    updateState { it.withOpenAppReview(shouldRequestReview) }
    observeFocuses(home.devices)
    // Sparkline jobs run in this job's scope, so cancelling it also cancels them.
    deviceSensorsJob?.cancel()
    deviceSensorsJob = scope.launch {
        // Sensor values are collected in the scope of the launched job itself.
        collectDeviceSensorValues(this, home)
    }
}

/**
 * No home is selected: nothing to list, so the device data is dropped and the screen waits for a
 * home.
 */
internal fun clearedHomesState(state: DevicesScreenState): DevicesScreenState = state.copy(
    isDataEmpty = true,
    operationState = OperationState.Loading,
    devicesSensorValues = emptyMap(),
    devicesFocuses = emptyMap(),
)
