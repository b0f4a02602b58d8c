/*
 * Holds the app's theme mode. On construction it reads the stored mode, falling back to system
 * default on API 29+ or forced light otherwise, and exposes it as a StateFlow. Updates write to
 * storage first, then publish the new value. A main-dispatcher scope collects the flow and
 * registers each value, including the initial one, as an event-tracker default.
 */
package com.cymetor.shared.domain

import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.TrackingDefault
import com.cymetor.shared.converter.asTrackingDefaultValue
import com.cymetor.shared.domain.model.ThemeMode
import com.cymetor.shared.domain.model.ThemeMode.FORCED_DARK
import com.cymetor.shared.domain.model.ThemeMode.FORCED_LIGHT
import com.cymetor.shared.domain.model.ThemeMode.SYSTEM_DEFAULT
import com.cymetor.shared.storage.KeyValueStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.KoinComponent

class ThemeModeRepositoryImpl(
  private val keyValueStorage: KeyValueStorage,
  private val eventTracker: EventTracker,
) : ThemeModeRepository, KoinComponent {

  /**
   * fetchThemeMode runs synchronously while the object is being constructed.
   */
  private val _themeMode = MutableStateFlow(fetchThemeMode())
  override val themeMode: StateFlow<ThemeMode> = _themeMode
  /**
   * SYSTEM_DEFAULT is added only when hasSystemDefault is true, so on API 28 the list is just
   * FORCED_LIGHT and FORCED_DARK.
   */
  override val themeModes: List<ThemeMode> =
    mutableListOf(FORCED_LIGHT, FORCED_DARK)
      .apply {
        if (hasSystemDefault())
          add(SYSTEM_DEFAULT)
      }
  /**
   * This property must stay below themeMode, because property initializers run top to bottom.
   */
  private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob()).also { scope ->
    themeMode
      .onEach { themeMode ->
        val eventTrackerValue = themeMode.asTrackingDefaultValue()
        eventTracker.addTrackingDefaults(listOf(TrackingDefault.ThemeMode(eventTrackerValue)))
      }
      .launchIn(scope)
  }

  /**
   * A StateFlow ignores an equal value, so setting the current mode again does not re-register the
   * tracking default.
   */
  override fun update(themeMode: ThemeMode) {
    storeThemeMode(themeMode)
    _themeMode.value = themeMode
  }

  /**
   * A missing or unparseable stored string falls back to getDefault.
   */
  private fun fetchThemeMode(): ThemeMode =
    keyValueStorage.getString(THEME_MODE_KEY)
      ?.asThemeMode()
      ?: getDefault()

  private fun storeThemeMode(themeMode: ThemeMode) {
    return keyValueStorage.setString(THEME_MODE_KEY, themeMode.asKeyValueStorageValue())
  }

  /**
   * The stored form is the mode's toString text, which fetchThemeMode reads back through
   * ThemeMode.fromOrNull.
   */
  private fun ThemeMode.asKeyValueStorageValue(): String =
    toString()

  private fun String.asThemeMode(): ThemeMode? =
    ThemeMode.fromOrNull(this)

  private fun getDefault(): ThemeMode =
    if (hasSystemDefault()) SYSTEM_DEFAULT
    else FORCED_LIGHT

  companion object {

    private const val THEME_MODE_KEY = "themeMode"
  }
}
