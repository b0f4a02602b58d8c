/*
 * Makes a composable span the parent horizontally, inset by twice the double spacing on each side.
 * Linking both top and bottom to the parent centers it vertically.
 */
package com.cymetor.app.ui.screen.deviceSensor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import com.cymetor.app.ui.res.Size

internal object ContentWidthConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(
                anchor = parent.start,
                margin = Size.DOUBLE_SPACING * 2f,
            )

            end.linkTo(
                anchor = parent.end,
                margin = Size.DOUBLE_SPACING * 2f,
            )

            top.linkTo(anchor = parent.top)

            bottom.linkTo(anchor = parent.bottom)

            // The width wraps the content but is capped by the space between the two inset
            // anchors.
            width = Dimension.preferredWrapContent
        }
    }
}
