/*
 * Pins an element to the top-start corner of its parent. One shared object serves every use.
 */
package com.cymetor.app.ui.screen.referral

import androidx.constraintlayout.compose.ConstrainScope

internal object ListItemTopConstraints : ConstrainScope.() -> Unit {
    override fun invoke(con: ConstrainScope) {
        with(con) {
            top.linkTo(parent.top)
            start.linkTo(parent.start)
        }
    }
}
