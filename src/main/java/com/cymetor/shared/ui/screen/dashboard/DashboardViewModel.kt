package com.cymetor.shared.ui.screen.dashboard

import com.cymetor.mvvm.StatefulViewModel
import com.cymetor.mvvm.state
import com.cymetor.shared.domain.PollenData
import com.cymetor.shared.domain.model.PollenSource
import com.cymetor.shared.ui.screen.dashboard.DashboardScreenState.PresentPollen
import com.cymetor.shared.usecase.GetPollenDataUseCase
import com.cymetor.shared.util.dateTime.now
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DashboardViewModel : StatefulViewModel(), KoinComponent {

    private val getPollenDataUseCase: GetPollenDataUseCase by inject()

    var screenState: DashboardScreenState by state(DashboardScreenState.Loading)
        private set

    fun onStart() {
        loadPollenData()
    }

    fun navigateToPollenDetails(
        allergenName: String,
        pollenSources: List<PollenSource>
    ) {
        val currentState = screenState
        // Navigation is requested only once pollen data is shown; while Loading, the call does
        // nothing. The details get the shown condition with the tapped allergen name and sources.
        if (currentState is DashboardScreenState.PresentPollen) {
            val condition = currentState.pollens.flatMap { it.pollenConditions }
                .firstOrNull { it.name.orEmpty() == allergenName && it.pollenSources == pollenSources }
            screenState = currentState.copy(navigation = PresentPollen.DashboardNavigation.PollenDetails, navigationArgument = condition)
        }
    }

    fun onSettingsNavigationPresented(currentState: PresentPollen) {
        // Built from the passed state rather than the current screenState.
        screenState = currentState.copy(navigation = PresentPollen.DashboardNavigation.None)
    }

    private fun loadPollenData() {
        // Each onStart launches a new load, and a successful result replaces the state, clearing
        // any pending navigation.
        viewModelScope.launch {
            // Fixed coordinates, third argument left at its default
            val result = getPollenDataUseCase.run(54f, 24f)
            val pollens = result.pollens
            screenState = when (pollens) {
                // Unavailable data (null pollens) keeps the screen in Loading; nothing here retries.
                null -> DashboardScreenState.Loading
                else -> DashboardScreenState.PresentPollen(lastUpdate = now(), pollens = pollens)
            }
        }
    }
}
