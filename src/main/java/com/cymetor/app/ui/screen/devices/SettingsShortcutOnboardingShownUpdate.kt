/*
 * Marks the settings shortcut onboarding as shown in the screen state.
 */
package com.cymetor.app.ui.screen.devices

internal fun DevicesScreenState.withSettingsShortcutOnboardingShown(): DevicesScreenState =
    copy(settingsShortcutOnboardingShown = true)
