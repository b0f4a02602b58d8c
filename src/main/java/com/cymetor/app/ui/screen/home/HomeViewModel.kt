/*
 * Tracks which bottom tab of the home screen is selected and sends analytics for tab and consent
 * events. The selection lives in currentDestination. screenState is a Compose state list rebuilt
 * from it by newTabsState each time setTabStateForRoute matches a route, so observers recompose.
 * onResume checks cached consents in a coroutine.
 */
package com.cymetor.app.ui.screen.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymetor.analytics.ConsentsPostponedEvent
import com.cymetor.analytics.ConsentsSnackbarShownForTheFirstTimeEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.InsightsSelected
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.screen.consents.ConsentsSnackbarState
import com.cymetor.shared.feature.FeatureFlag
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.usecase.GetConsentsUseCase

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class HomeViewModel(internal val startDestination: Destination) : ViewModel(), KoinComponent {
    private val getConsentsUseCase: GetConsentsUseCase by inject()
    private val eventTracker: EventTracker by inject()
    /**
     * Resolved at construction, unlike the two lazily injected fields above.
     */
    private val featureFlagsManager: FeatureFlagsManager = get()
    /**
     * Must stay declared before screenState, because its initializer calls newTabsState and reads
     * this field.
     */
    private var currentDestination: Destination = startDestination
    internal var screenState: List<TabState> by mutableStateOf(newTabsState())
        private set

    fun onResume() {
        getConsentsSnackbarState()
    }

    fun setTabStateForRoute(currentRoute: String?) {
        if (currentRoute != null) {
            // Takes the first tab, in Devices, Dashboard, Settings order, whose destination text
            // is a prefix of the route. A route that matches none leaves the selection unchanged.
            val newScreen = screenState.find {
                currentRoute.startsWith(it.destination.toString())
            }

            newScreen?.let {
                currentDestination = newScreen.destination
                screenState = newTabsState()
            }

            newScreen?.let {
                // Sent on every call whose route matches the Insights tab, including repeated
                // ones.
                if (it.destination == Destination.INSIGHTS) {
                    eventTracker.track(event = InsightsSelected)
                }
            }
        }
    }

    fun updateConsentsSnackbarState(newState: ConsentsSnackbarState) {
        if (newState == ConsentsSnackbarState.ShowSetReminderSnackbar)
            eventTracker.track(event = ConsentsPostponedEvent)
    }

    /**
     * Exactly one tab is selected when currentDestination is one of these three destinations;
     * otherwise no tab is selected.
     */
    private fun newTabsState(): List<TabState> = listOf(
        TabState.Devices(isSelected = currentDestination == Destination.DEVICES),
        TabState.Dashboard(isSelected = currentDestination == Destination.INSIGHTS),
        TabState.Settings(isSelected = currentDestination == Destination.SETTINGS)
    )

    private fun getConsentsSnackbarState() {
        viewModelScope.launch {
            val cachedConsents = getConsentsUseCase.run()
            // Tracked on each resume where the cached list is empty and the flag is off. The
            // launch belongs to viewModelScope and ends when the ViewModel is cleared.
            if (cachedConsents.isEmpty() && !featureFlagsManager.isEnabled(FeatureFlag.ENABLE_ADVANCED_TRACKING)
            ) {
                eventTracker.track(event = ConsentsSnackbarShownForTheFirstTimeEvent)
            }
        }
    }
}
