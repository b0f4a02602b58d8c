/*
 * Shows the available theme modes as options and applies the user's choice. onStart collects the
 * repository's current mode and, on each emission, rebuilds the whole option list, marking only
 * the entry equal to that mode. selectThemeMode logs an analytics event and then writes to the
 * repository. The screen sees the new selection only through that collection, not from
 * selectThemeMode.
 */
package com.cymetor.shared.ui.screen.settings.theme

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

    var screenState by state(ThemeModeSelectorScreenState())

    fun onStart() {
        // Options keep the order of themeModes; if the current mode is not in that list, no option
        // is selected.
        themeModeRepository.themeMode.onEach { currentSelectedThemeMode ->
            screenState =
                ThemeModeSelectorScreenState(
                    options = themeModeRepository.themeModes.map { themeMode ->
                        ThemeModeOption(
                            themeMode = themeMode,
                            isSelected = currentSelectedThemeMode == themeMode,
                        )
                    },
                )
        }.launchIn(viewModelScope)
    }

    /**
     * Until the repository emits the new mode, the old option stays marked.
     */
    fun selectThemeMode(themeMode: ThemeMode) {
        eventTracker.track(ChangeThemeModeEvent(themeMode.asTrackingEventValue()))
        themeModeRepository.update(themeMode = themeMode)
    }
}
