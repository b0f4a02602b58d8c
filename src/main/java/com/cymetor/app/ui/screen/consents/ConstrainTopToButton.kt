package com.cymetor.app.ui.screen.consents

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constrains the element's top to the top of its parent container and bottom to the top of a button.
 * The height of the element is constrained to fill the available constraints.
 *
 * @param buttonRef The constrained layout reference for the button which the element's bottom is
 *                  linked to.
 * @return A lambda which applies the constraints when invoked with a `ConstrainScope`.
 */
internal fun ConstrainTopToButton(buttonRef: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    top.linkTo(parent.top)
    bottom.linkTo(buttonRef.top)
    height = Dimension.fillToConstraints
}
