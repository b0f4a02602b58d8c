/*
 * Builds change_theme_mode with new_theme_mode set to the chosen ThemeMode's lowercase string.
 */
package com.cymetor.analytics

class ChangeThemeModeEvent(newThemeMode: ThemeMode) : TrackingEvent(
    name = "change_theme_mode",
    properties = mapOf(
        "new_theme_mode" to newThemeMode.value
    )
) {
    enum class ThemeMode(val value: String) {
        FORCED_DARK("forced_dark"),
        FORCED_LIGHT("forced_light"),
        SYSTEM_DEFAULT("system_default");

        /**
         * Makes toString return the wire string, so FORCED_DARK prints as "forced_dark".
         */
        override fun toString() = value
    }
}
