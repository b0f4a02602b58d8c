/*
 * Reads and records one flag: whether the settings shortcut onboarding has been shown.
 */
package com.cymetor.shared.domain

interface SettingsShortcutOnboardingStateRepository {
    fun wasSettingsShortcutOnboardingShown(): Boolean

    fun setSettingsShortcutOnboardingShown()
}
