package com.cymetor.app.ui.component

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constrains to parent top, start and end with the bottom above [button], filling the height in between.
 *
 * @param button Button which to constrain above.
 */
private class ResetInfoAboveButtonConstraint(private val button: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            // Ending at the button's top keeps this area above the button instead of overlapping
            // it.
            bottom.linkTo(button.top)
            // Height becomes the gap between parent top and button top.
            height = Dimension.fillToConstraints
        }
    }

}
