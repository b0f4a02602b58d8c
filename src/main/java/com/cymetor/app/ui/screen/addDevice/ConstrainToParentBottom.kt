package com.cymetor.app.ui.screen.addDevice

import androidx.constraintlayout.compose.ConstrainScope

/*
        Links the start and end to the parent's start and end,
        and the bottom to the parent's bottom.
     */

internal object ConstrainToParentBottom : (ConstrainScope) -> Unit {

    /**
     * No state is held, so one shared object serves every caller.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // No top link, so the element keeps its own height at the bottom.
        constrainAs.bottom.linkTo(constrainAs.parent.bottom)
    }
}
