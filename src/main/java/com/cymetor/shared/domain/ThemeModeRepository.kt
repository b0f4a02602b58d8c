package com.cymetor.shared.domain

import com.cymetor.shared.domain.model.ThemeMode
import kotlinx.coroutines.flow.StateFlow

/**
 * themeMode is a StateFlow, so it always holds a current value and gives it to each new collector.
 */
public interface ThemeModeRepository {
    /**
     * Current theme mode.
     */
    public val themeMode: StateFlow<ThemeMode>

    /**
     * List of available [ThemeMode].
     */
    public val themeModes: List<ThemeMode>

    /**
     * Update current theme mode.
     */
    public fun update(themeMode: ThemeMode)
}
