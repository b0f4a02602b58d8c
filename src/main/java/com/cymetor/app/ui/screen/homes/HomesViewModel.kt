/*
 * Drives the homes screen by loading homes, exposing the result as Compose state and sending
 * navigation requests to a router. onStart restarts loading in viewModelScope and records a screen
 * view. loadHomes obtains a flow from the use case and turns each emitted list into a Success or
 * Error state. Failing to obtain the flow produces an Error state. The router must be assigned
 * before any click handler runs.
 */
package com.cymetor.app.ui.screen.homes

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.converter.asHomeInfo
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.usecase.GetHomesUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException

class HomesViewModel : ViewModel(), KoinComponent {

    private val logger = Logger("HomesViewModel")

    /**
     * Resolved through Koin lazily on first access, not at construction.
     */
    private val getHomesUseCase: GetHomesUseCase by inject()

    private val eventTracker: EventTracker by inject()

    lateinit var router: Router

    /**
     * Writable only inside this class; Compose reads of this property recompose when it is
     * replaced.
     */
    var screenState: HomesScreenState by mutableStateOf(HomesScreenState())
        private set

    private var homesJob: Job? = null

    fun onStart() {
        // Cancelling first keeps a single collector writing screenState when onStart is called
        // again.
        homesJob?.cancel()
        homesJob = viewModelScope.launch {
            loadHomes()
        }
        eventTracker.track(ScreenViewEvent(ScreenUrl.SETTINGS_MY_HOMES))
    }

    private suspend fun loadHomes(): Result<Flow<List<Home>?>> =
        runCatching { getHomesUseCase.flow() }.onFailure {
            // Only failures while obtaining the flow land here; collection happens in onSuccess,
            // outside runCatching.
            logger.error(LogMessage("Failed to fetch Homes."), it)
            // Only I/O failures are reported as a network error
            screenState = when (it) {
                is IOException -> screenState.copy(
                    homesState = AsyncOperationState.Error,
                    shouldShowNetworkError = true
                )

                else -> screenState.copy(
                    homesState = AsyncOperationState.Error
                )
            }
        }.onSuccess { dataFlow ->
            dataFlow.collect { homes ->
                if (homes != null) {
                    // Preserves order, so emitted homes [A, B] become HomeInfo [A, B].
                    val homeInfoList = homes
                        .flatMap { home -> listOf(home) }
                        .map { home -> home.asHomeInfo() }
                    // Loaded data clears any earlier network error.
                    screenState = screenState.copy(
                        homesState = AsyncOperationState.Success(homeInfoList),
                        shouldShowNetworkError = false
                    )
                } else {
                    // A null emission drops any shown list; shouldShowNetworkError keeps its
                    // previous value.
                    screenState = screenState.copy(
                        homesState = AsyncOperationState.Error
                    )
                }
            }
        }

    /**
     * A null homeName is sent as NO_NAME_HOME, so the name argument is never null.
     */
    fun onEditHomeClicked(homeId: String, homeName: String?) {
        router.goTo(
            Destination.EDIT_HOME,
            listOf(
                Destination.Argument.HOME_ID to homeId,
                Destination.Argument.HOME_NAME to (homeName ?: NO_NAME_HOME)
            )
        )
    }

    fun onAddHomeClicked() {
        router.goTo(Destination.ADD_HOME)
    }

    companion object {
        /**
         * Sent as the HOME_NAME argument for homes without a name.
         */
        private const val NO_NAME_HOME = "-"
    }
}
