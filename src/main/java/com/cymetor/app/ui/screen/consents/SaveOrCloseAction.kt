/*
 * Picks, when invoked, between saving the given consent details and simply closing the bottom
 * sheet, based on the idle screen state and the page source.
 */
package com.cymetor.app.ui.screen.consents

import com.cymetor.shared.ui.screen.consents.ConsentDetails
import com.cymetor.shared.ui.screen.consents.ConsentPageSource
import com.cymetor.shared.ui.screen.consents.ConsentsScreenState

// Decides whether the consents need to be saved or the bottom sheet can simply be closed.
internal class SaveOrCloseAction(
    private val screenState: ConsentsScreenState,
    private val source: ConsentPageSource,
    private val saveConsents: (List<ConsentDetails>, ConsentPageSource) -> Unit,
    private val consentsDetailsToSave: List<ConsentDetails>,
    private val closeBottomSheet: () -> Unit
) : () -> Unit {

    override fun invoke() {
        // Precondition: the screen state must be an IdleScreenState, otherwise this cast throws
        // ClassCastException.
        val state = (screenState as ConsentsScreenState.IdleScreenState)
        // Onboarding always saves, even when no consent was changed.
        if (state.isAnyConsentModified || source == ConsentPageSource.ONBOARDING) {
            saveConsents(consentsDetailsToSave, source)
        } else {
            closeBottomSheet()
        }
    }
}
