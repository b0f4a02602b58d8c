/*
 * Runs the air purifier remote-control screen for one device by turning a repository config stream
 * into a screen state that Compose observes. onResume logs a screen view and starts collecting
 * that stream, and onStop closes the device's connection, so a later refresh or retry is needed to
 * get updates again. User changes arrive as deltas. When the WebSocket is up, a delta is sent and
 * applied locally to the config on screen; otherwise the delta is kept with that config in a
 * Disconnected state. The onboarding calls forward to a shared use case for the air purifier type.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.enrich
import com.cymetor.shared.domain.AirPurifierConfigRepository
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfig
import com.cymetor.shared.domain.model.airPurifier.AirPurifierConfigDelta
import com.cymetor.shared.network.api.AirPurifierConfigResponse
import com.cymetor.shared.network.websocket.WebSocketState
import com.cymetor.shared.usecase.ShowFeatureOnboardingUseCase
import com.cymetor.shared.util.analytics.trackAirPurifierConfigDelta
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AirPurifierControlViewModel(
    val deviceId: DeviceId,
    val deviceName: String,
) : ViewModel(), KoinComponent {


    private val logger = Logger("AirPurifierControlViewModel")
    /**
     * Added to the resume and stop log entries so they can be matched to this device.
     */
    private val baseArgs = mapOf("serial_number" to deviceId)

    private val airPurifierConfigRepository: AirPurifierConfigRepository by inject()
    private val eventTracker: EventTracker by inject()
    private val showFeatureOnboardingUseCase: ShowFeatureOnboardingUseCase by inject()

    /**
     * This is read again on each access, so every update checks the repository's live socket
     * state.
     */
    private val isWebSocketConnected: Boolean
        get() = airPurifierConfigRepository.currentState is WebSocketState.Connected

    /**
     * Starts as Loading. Only this class writes it, and the screen reads it.
     */
    internal var screenState by mutableStateOf<AirPurifierControlScreenState>(
        AirPurifierControlScreenState.Loading
    )
        private set

    fun onResume() {
        logger.info("ViewModel resumed.", baseArgs)
        eventTracker.track(ScreenViewEvent(ScreenUrl.REMOTE_CONTROL))
        // Does not reset to Loading, so a config already on screen stays visible until new data
        // arrives.
        refreshConnection()
    }

    fun onStop() {
        logger.info("ViewModel stopped.", baseArgs)
        airPurifierConfigRepository.close(deviceId)
    }

    fun retryConnection() {
        viewModelScope.launch {
            // Shows Loading first, so an error screen gives way to the spinner while reconnecting.
            screenState = AirPurifierControlScreenState.Loading
            refreshConnectionImpl()
        }
    }

    fun refreshConnection() {
        viewModelScope.launch {
            refreshConnectionImpl()
        }
    }

    fun update(delta: AirPurifierConfigDelta) {
        when (val oldState = screenState) {
            // A delta needs a base config to apply to, so while Loading or showing an error,
            // updates are dropped and nothing is sent.
            !is AirPurifierControlScreenState.PresentingStateScreen -> {
                Unit
            }

            else -> {
                viewModelScope.launch {
                    // The config is captured when update is called, so the delta applies to that
                    // snapshot even if screenState changes before the coroutine runs.
                    updateImpl(delta, oldState.config)
                }
            }
        }
    }

    fun shouldPresentOnboarding(): Boolean {
        return showFeatureOnboardingUseCase.shouldPresentOnboardingView(DeviceType.AIR_PURIFIER)
    }

    fun registerPresentingOnboarding() {
        showFeatureOnboardingUseCase.presentingOnboardingView(DeviceType.AIR_PURIFIER)
    }

    fun registerOnboardingPresented() {
        showFeatureOnboardingUseCase.onboardingViewPresented(DeviceType.AIR_PURIFIER)
    }

    private suspend fun refreshConnectionImpl() {
        // Each emission replaces the whole screen state. A later Success overwrites any config
        // built locally by updateImpl.
        airPurifierConfigRepository.setup(deviceId).collect { state ->
            logger.info("Received a new AirPurifier configuration.", mapOf("wss_response" to state))
            when (state) {
                is AirPurifierConfigResponse.Success -> {
                    screenState =
                        AirPurifierControlScreenState.PresentingStateScreen(state.config)
                }

                is AirPurifierConfigResponse.Failure -> {
                    presentError(state.error)
                }
            }
        }
    }

    private fun updateImpl(delta: AirPurifierConfigDelta, config: AirPurifierConfig) {
        screenState = if (isWebSocketConnected) {
            // Sent before the screen changes. The screen then shows the enriched config at once
            // without waiting for a reply.
            airPurifierConfigRepository.send(deviceId, delta)

            eventTracker.trackAirPurifierConfigDelta(delta)

            val newAirPurifierConfig = config.enrich(delta)
            logger.info("Updating the AirPurifier Remote Control UI.", mapOf("config" to newAirPurifierConfig))
            AirPurifierControlScreenState.PresentingStateScreen(newAirPurifierConfig)
        } else {
            logger.warning("WebSocket connection is not up, showing reconnection snackbar…")
            // Nothing is sent here. The unsent delta and its base config are kept in the state
            // instead of being dropped.
            AirPurifierControlScreenState.Disconnected(delta, config)
        }
    }

    /**
     * Logs the error, then swaps in the error screen. retryConnection is the way back to Loading.
     */
    private fun presentError(error: Throwable) {
        logger.error("Unable to load Air Purifier state.", error)
        screenState = AirPurifierControlScreenState.WebSocketErrorScreen(error)
    }

}
