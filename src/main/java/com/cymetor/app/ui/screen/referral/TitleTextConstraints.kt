/*
 * Places the paragraph below the title. It starts at the number icon's end, the same start line
 * the title uses, so the two line up. Its width stretches to the parent's end.
 */
package com.cymetor.app.ui.screen.referral

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TitleTextConstraints(
    private val titleText: ConstrainedLayoutReference,
    private val numberIcon: ConstrainedLayoutReference
) : ConstrainScope.() -> Unit {

    override fun invoke(con: ConstrainScope) {
        with(con) {
            top.linkTo(titleText.bottom)
            start.linkTo(numberIcon.end)
            end.linkTo(parent.end)
            width = Dimension.fillToConstraints
        }
    }
}
