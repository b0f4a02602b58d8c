/*
 * Turns the stored theme mode into the theme to show. The forced modes map to a fixed theme, while
 * SYSTEM_DEFAULT follows a cached copy of the device's night-mode setting. That cache is read at
 * construction and changes only when onSystemThemeChanged is called. Every theme the stream emits
 * is also registered as a tracking default.
 */
package com.cymetor.app.ui.theme

import android.content.Context
import android.content.res.Configuration
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.TrackingDefault
import com.cymetor.shared.domain.ThemeModeRepository
import com.cymetor.shared.domain.model.ThemeMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import org.koin.core.component.KoinComponent

class ThemeServiceImpl(
    private val context: Context,
    private val themeModeRepository: ThemeModeRepository,
    private val eventTracker: EventTracker,
) : ThemeService, KoinComponent {

    private val systemTheme = MutableStateFlow(getSystemTheme())

    override fun getInitialTheme(): Theme {
        return when (themeModeRepository.themeMode.value) {
            ThemeMode.FORCED_LIGHT -> Theme.LIGHT
            ThemeMode.FORCED_DARK -> Theme.DARK
            ThemeMode.SYSTEM_DEFAULT -> getSystemTheme()
        }
    }

    override fun theme(): Flow<Theme> {
        // transformLatest cancels the previous inner flow when the mode changes, so switching away
        // from SYSTEM_DEFAULT stops following systemTheme.
        return themeModeRepository.themeMode.transformLatest { themeMode ->
            when (themeMode) {
                ThemeMode.FORCED_LIGHT -> emitAll(flowOf(Theme.LIGHT))
                ThemeMode.FORCED_DARK -> emitAll(flowOf(Theme.DARK))
                ThemeMode.SYSTEM_DEFAULT -> emitAll(systemTheme)
            }
        }.onEach {
            eventTracker.addTrackingDefaults(listOf(TrackingDefault.Theme(it.asTrackingDefaultValue())))
        }
    }

    override fun onSystemThemeChanged() {
        systemTheme.value = getSystemTheme()
    }

    private fun getSystemTheme(): Theme {
        // Only the night bits of uiMode are compared. Any value other than night-yes, including
        // undefined, gives LIGHT.
        return if ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            Theme.DARK
        } else {
            Theme.LIGHT
        }
    }
}
