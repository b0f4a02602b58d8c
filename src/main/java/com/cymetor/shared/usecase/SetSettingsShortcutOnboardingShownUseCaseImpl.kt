/*
 * Marks the settings shortcut onboarding as shown by delegating to its state repository. The
 * repository is resolved from Koin eagerly at construction, so it must be registered before this
 * class is created.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.SettingsShortcutOnboardingStateRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SetSettingsShortcutOnboardingShownUseCaseImpl : SetSettingsShortcutOnboardingShownUseCase, KoinComponent {

    private val settingsShortcutOnboardingStateRepository: SettingsShortcutOnboardingStateRepository = get()

    override fun run() {
        settingsShortcutOnboardingStateRepository.setSettingsShortcutOnboardingShown()
    }
}
