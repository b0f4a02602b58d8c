package com.cymetor.app.ui.screen.consents

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

/**
 * Constraint function that links the bottom, start, and end of the scope to their respective
 * parent sides and sets the width to fill the constraints.
 */
internal fun ConstrainToParentWidth(): ConstrainScope.() -> Unit = {
    bottom.linkTo(parent.bottom)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
    width = Dimension.fillToConstraints
}
