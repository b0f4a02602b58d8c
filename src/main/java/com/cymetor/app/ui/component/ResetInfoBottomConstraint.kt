package com.cymetor.app.ui.component

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constrains to the bottom of the parent, spanning from start to end.
 */
private object ResetInfoBottomConstraint : (ConstrainScope) -> Unit {

    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            // With no top link, the view keeps its own height and sits at the bottom.
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }

}
