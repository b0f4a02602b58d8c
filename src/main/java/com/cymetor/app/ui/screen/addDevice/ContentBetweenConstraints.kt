package com.cymetor.app.ui.screen.addDevice

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/*
        Sets the constraints of the content placed between the top content and the
        next button: spans the parent's width and fills the height in between.
     */

internal class ContentBetweenConstraints(
    private val topContentRef: ConstrainedLayoutReference,
    private val addDeviceNextButtonRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
        // Bias 0 keeps the content against the top content instead of centring it, should it not
        // fill the gap.
        constrainAs.linkTo(top = topContentRef.bottom, bottom = addDeviceNextButtonRef.top, bias = 0f)
        // The height stretches to the gap between the top content and the next button.
        constrainAs.height = Dimension.fillToConstraints
    }
}
