/*
 * Answers the onboarding check by delegating straight to the state repository resolved from Koin;
 * since run is not suspend, it executes on the caller's thread.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.SettingsShortcutOnboardingStateRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class GetWasSettingsShortcutOnboardingShownUseCaseImpl :
    GetWasSettingsShortcutOnboardingShownUseCase,
    KoinComponent {
    private val settingsShortcutOnboardingStateRepository: SettingsShortcutOnboardingStateRepository = get()

    override fun run(): Boolean =
        settingsShortcutOnboardingStateRepository.wasSettingsShortcutOnboardingShown()
}
