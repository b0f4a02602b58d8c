/*
 * Keeps a list of theme-mode options in sync with the repository's current mode and passes user
 * selections on to it. After onStart, each emission of themeMode rebuilds the whole screen state,
 * with one option per available mode and only the mode equal to the current one selected. A
 * selection first records a tracking event, then writes the new mode to the repository.
 */
package com.cymetor.app.ui.theme

import com.cymetor.analytics.ChangeThemeModeEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.mvvm.StatefulViewModel
import com.cymetor.mvvm.state
import com.cymetor.shared.converter.asTrackingEventValue
import com.cymetor.shared.domain.ThemeModeRepository
import com.cymetor.shared.domain.model.ThemeMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ThemeModeSelectorViewModel : StatefulViewModel(), KoinComponent {

    private val themeModeRepository: ThemeModeRepository by inject()
    private val eventTracker: EventTracker by inject()

    var screenState: ThemeModeSelectorScreenState by state(ThemeModeSelectorScreenState())

    /**
     * Collection runs in viewModelScope, so it lasts as long as that scope does. For example, with
     * FORCED_LIGHT, FORCED_DARK and SYSTEM_DEFAULT available and SYSTEM_DEFAULT current, the state
     * holds three options and only the last is selected.
     */
    fun onStart() {
        themeModeRepository.themeMode.onEach { themeMode: ThemeMode ->
            screenState = ThemeModeSelectorScreenState(
                options = themeModeRepository.themeModes.map { mode ->
                    ThemeModeOption(themeMode = mode, isSelected = (themeMode == mode))
                }
            )
        }.launchIn(viewModelScope)
    }

    /**
     * This does not change screenState directly; the selected option moves only when the
     * repository's themeMode emits the new value.
     */
    fun selectThemeMode(themeMode: ThemeMode) {
        eventTracker.track(ChangeThemeModeEvent(themeMode.asTrackingEventValue()))
        themeModeRepository.update(themeMode)
    }
}
