/*
 * Places the title to the right of the number icon. The title is lined up with the icon's top and
 * bottom edges, and its width stretches to fill the space up to the parent's end.
 */
package com.cymetor.app.ui.screen.referral

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class NumberIconConstraints(
    private val numberIcon: ConstrainedLayoutReference
) : ConstrainScope.() -> Unit {

    override fun invoke(con: ConstrainScope) {
        with(con) {
            top.linkTo(numberIcon.top)
            bottom.linkTo(numberIcon.bottom)
            start.linkTo(numberIcon.end)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }
}
