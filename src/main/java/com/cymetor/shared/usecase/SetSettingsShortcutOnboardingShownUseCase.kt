/*
 * Contract for recording that the settings shortcut onboarding has been shown.
 */
package com.cymetor.shared.usecase

interface SetSettingsShortcutOnboardingShownUseCase {
    fun run()
}
