/*
 * Holds the units settings screen state and keeps it in step with loading and saving the user's
 * radon, temperature and pressure units. loadUnits runs once at construction and again on demand,
 * moving unitsState from InProgress to Success or Error. Each onChange method tracks an analytics
 * event when the chosen unit differs from the shown one, then shows the change and saves it in the
 * background, restoring the captured earlier state if the save fails. screenState is the one
 * shared value, and every handler replaces it through copy.
 */
package com.cymetor.app.ui.screen.units

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.SettingsUnitsPressureChangeEvent
import com.cymetor.analytics.SettingsUnitsRadonChangeEvent
import com.cymetor.analytics.SettingsUnitsTemperatureChangeEvent
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.analytics.asTrackingModel
import com.cymetor.shared.domain.model.PressureUnit
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.TemperatureUnit
import com.cymetor.shared.domain.model.UserUnits
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.usecase.ChangeUnitsResult
import com.cymetor.shared.usecase.ChangeUnitsUseCase
import com.cymetor.shared.usecase.FetchUnitsResult
import com.cymetor.shared.usecase.FetchUnitsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException

/**
 * appScope defaults to a scope with a SupervisorJob that is not tied to the ViewModel's lifecycle,
 * so a save launched in it is not cancelled when the ViewModel is cleared, and one failed save
 * does not cancel other children.
 */
class UnitsViewModel(
    private val appScope: CoroutineScope = CoroutineScope(SupervisorJob()),
) : ViewModel(), KoinComponent {

    private val logger = Logger("UnitsViewModel")
    private val fetchUnitsUseCase: FetchUnitsUseCase by inject()
    private val eventTracker: EventTracker by inject()
    private val changeUnitsUseCase: ChangeUnitsUseCase by inject()
    internal val networkObserver: NetworkObserver by inject()

    /**
     * Backed by Compose state, so each assignment below makes composables that read screenState
     * recompose; only this class can assign it.
     */
    var screenState by mutableStateOf(UnitsScreenState())
        private set

    init {
        // Starting the load here means the screen first sees unitsState as InProgress rather than
        // the default state.
        loadUnits()
    }

    /**
     * Units are only available once a load or save has produced Success; InProgress and Error both
     * yield null.
     */
    private fun getCurrentUnits(): UserUnits? = when (val unitsState = screenState.unitsState) {
        AsyncOperationState.Error -> null
        AsyncOperationState.InProgress -> null
        is AsyncOperationState.Success<UserUnits> -> unitsState.data
    }

    fun onChangeRadonUnit(radonUnit: RadonUnit) {
        // Picking the unit already shown does nothing. If no units are loaded, null differs from
        // any unit, so the event is still tracked but the let block below skips the save.
        if (getCurrentUnits()?.radon != radonUnit) {
            eventTracker.track(SettingsUnitsRadonChangeEvent(radonUnit.asTrackingModel()))
            getCurrentUnits()?.let { onChangeUserUnits(it.copy(radon = radonUnit)) }
        }
    }

    fun onChangeTemperatureUnit(temperatureUnit: TemperatureUnit) {
        if (getCurrentUnits()?.temperature != temperatureUnit) {
            eventTracker.track(SettingsUnitsTemperatureChangeEvent(temperatureUnit.asTrackingModel()))
            getCurrentUnits()?.let { onChangeUserUnits(it.copy(temperature = temperatureUnit)) }
        }
    }

    fun onChangePressureUnit(pressureUnit: PressureUnit) {
        if (getCurrentUnits()?.pressure != pressureUnit) {
            eventTracker.track(SettingsUnitsPressureChangeEvent(pressureUnit.asTrackingModel()))
            getCurrentUnits()?.let { onChangeUserUnits(it.copy(pressure = pressureUnit)) }
        }
    }

    private fun onChangeUserUnits(units: UserUnits) {
        // Captured before screenState is overwritten, so a failed save can restore it: if
        // Success(A) was shown and B is chosen, a failure puts Success(A) back.
        val unitsState = screenState.unitsState
        // The new units are shown at once, before the save finishes. updatingState stays InProgress
        // until the result arrives.
        screenState = screenState.copy(
            unitsState = AsyncOperationState.Success(units),
            updatingState = AsyncOperationState.InProgress
        )

        appScope.launch {
            // The use case's result decides whether the shown units are confirmed or rolled back.
            when (val result = changeUnitsUseCase.run(units)) {
                is ChangeUnitsResult.Failure -> onFailureToStoreUnits(unitsState, result.failure)
                is ChangeUnitsResult.Success -> onSuccessToStoreUnits(result.userUnits)
            }
        }
    }

    fun loadUnits() {
        // Reloading clears any earlier save result by setting updatingState to null.
        screenState = screenState.copy(
            unitsState = AsyncOperationState.InProgress,
            updatingState = null,
        )
        // Launched in viewModelScope, so the load is cancelled and its result dropped once the
        // ViewModel is cleared.
        viewModelScope.launch {
            when (val result = fetchUnitsUseCase.run()) {
                is FetchUnitsResult.Success -> onSuccessToLoadUnits(result.userUnits)
                is FetchUnitsResult.Failure -> onFailureToLoadUnits(result.failure)
            }
        }
    }

    /**
     * A successful load also marks updatingState as Success.
     */
    private fun onSuccessToLoadUnits(units: UserUnits) {
        screenState = screenState.copy(
            unitsState = AsyncOperationState.Success(units),
            updatingState = AsyncOperationState.Success(Unit)
        )
    }

    private fun onFailureToLoadUnits(throwable: Throwable) {
        logger.error(LogMessage("Failed to fetch units."), throwable)
        // Only IOException counts as a network failure. Other errors leave shouldShowNetworkError
        // unchanged, because copy keeps it.
        screenState = when (throwable) {
            is IOException -> screenState.copy(
                unitsState = AsyncOperationState.Error,
                updatingState = null,
                shouldShowNetworkError = true
            )
            else -> screenState.copy(
                unitsState = AsyncOperationState.Error,
                updatingState = null
            )
        }
    }

    /**
     * The units returned by the use case, not the ones sent, become the shown units, and
     * updatingState moves from InProgress to Success.
     */
    private fun onSuccessToStoreUnits(updatedUnits: UserUnits) {
        screenState = screenState.copy(
            unitsState = AsyncOperationState.Success(updatedUnits),
            updatingState = AsyncOperationState.Success(Unit)
        )
    }

    /**
     * previousState is whatever unitsState held when the change started, which can itself be
     * InProgress or Error.
     */
    private fun onFailureToStoreUnits(previousState: AsyncOperationState<UserUnits>, throwable: Throwable) {
        logger.error(LogMessage("Failed to store units."), throwable)
        // A failed save puts back the units captured before the change. Only IOException sets
        // shouldShowNetworkError; other failures leave that flag as it was.
        screenState = when (throwable) {
            is IOException -> screenState.copy(
                unitsState = previousState,
                updatingState = AsyncOperationState.Error,
                shouldShowNetworkError = true
            )
            else -> screenState.copy(
                unitsState = previousState,
                updatingState = AsyncOperationState.Error
            )
        }
    }
}
