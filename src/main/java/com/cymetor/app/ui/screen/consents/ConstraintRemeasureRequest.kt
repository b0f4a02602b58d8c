@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cymetor.app.ui.screen.consents

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

// Requests a remeasure by toggling the requester state and marking the constraints dirty.
internal class ConstraintRemeasureRequest(
    private val remeasureRequesterState: MutableState<Boolean>,
    private val constraintSet: ConstraintSetForInlineDsl
) : Function0<Unit> {
    override fun invoke() {
        // Flipping always changes the value, so readers are invalidated even on repeated requests.
        this.remeasureRequesterState.value = !this.remeasureRequesterState.value;
        this.constraintSet.knownDirty = true;
    }
}
