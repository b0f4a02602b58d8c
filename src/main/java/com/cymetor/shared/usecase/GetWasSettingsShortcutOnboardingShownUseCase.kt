/*
 * Declares a synchronous check of whether the settings shortcut onboarding was shown.
 */
package com.cymetor.shared.usecase

interface GetWasSettingsShortcutOnboardingShownUseCase {
    fun run(): Boolean
}
