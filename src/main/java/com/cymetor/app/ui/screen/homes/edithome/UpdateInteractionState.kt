package com.cymetor.app.ui.screen.homes.edithome

/**
 * Describes the current state of the interactions of the screen.
 */
sealed interface UpdateInteractionState {
    /**
     * Both variants carry it, so callers need not check which is shown.
     */
    val isEnabled: Boolean

    data class Save(override val isEnabled: Boolean) : UpdateInteractionState
    data class TryAgain(override val isEnabled: Boolean) : UpdateInteractionState
}
