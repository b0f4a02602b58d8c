/*
 * Maps the domain theme mode to the two forms analytics needs: a fixed snake_case string and the
 * event's own enum, one to one.
 */
package com.cymetor.shared.converter

import com.cymetor.analytics.ChangeThemeModeEvent
import com.cymetor.shared.domain.model.ThemeMode

/**
 * This when is exhaustive, so each theme mode has its own string and a new mode must be added
 * here.
 */
fun ThemeMode.asTrackingDefaultValue(): String {
    return when (this) {
        ThemeMode.FORCED_LIGHT -> "forced_light"
        ThemeMode.FORCED_DARK -> "forced_dark"
        ThemeMode.SYSTEM_DEFAULT -> "system_default"
    }
}

fun ThemeMode.asTrackingEventValue(): ChangeThemeModeEvent.ThemeMode {
    return when (this) {
        ThemeMode.FORCED_LIGHT -> ChangeThemeModeEvent.ThemeMode.FORCED_LIGHT
        ThemeMode.FORCED_DARK -> ChangeThemeModeEvent.ThemeMode.FORCED_DARK
        ThemeMode.SYSTEM_DEFAULT -> ChangeThemeModeEvent.ThemeMode.SYSTEM_DEFAULT
    }
}
