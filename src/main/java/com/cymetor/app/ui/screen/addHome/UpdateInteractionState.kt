/*
 * Save or TryAgain interaction, each exposing isEnabled so callers can read it without matching
 * the type.
 */
package com.cymetor.app.ui.screen.addHome

sealed interface UpdateInteractionState {
    val isEnabled: Boolean

    data class Save(override val isEnabled: Boolean) : UpdateInteractionState
    data class TryAgain(override val isEnabled: Boolean) : UpdateInteractionState
}
