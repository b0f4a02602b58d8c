/*
 * Keeps the onboarding flag as one boolean in KeyValueStorage under a fixed key. Reading returns
 * false until something has been stored, and this class only ever writes true, so once the flag is
 * set it cannot be cleared from here.
 */
package com.cymetor.shared.domain

import com.cymetor.shared.storage.KeyValueStorage

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsShortcutOnboardingStateRepositoryImpl :
    SettingsShortcutOnboardingStateRepository,
    KoinComponent {
    companion object {
        private const val KEY_SETTINGS_SHORTCUT_ONBOARDING_SHOWN = "settings_shortcut_onboarding_shown"
    }

    /**
     * inject() is lazy, so KeyValueStorage is resolved on the first read or write, not when the
     * instance is built.
     */
    private val keyValueStorage: KeyValueStorage by inject()

    override fun wasSettingsShortcutOnboardingShown(): Boolean {
        return keyValueStorage.getBoolean(KEY_SETTINGS_SHORTCUT_ONBOARDING_SHOWN, false)
    }

    override fun setSettingsShortcutOnboardingShown() {
        keyValueStorage.setBoolean(KEY_SETTINGS_SHORTCUT_ONBOARDING_SHOWN, true)
    }
}
