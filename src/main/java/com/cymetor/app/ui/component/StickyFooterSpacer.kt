/*
 * Emits a full-width blank lazy list item whose height comes from two shared pixel states; both
 * are read during composition, so a change to either updates the height.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

private class StickyFooterSpacer(
    private val stickyFooterHeightPx: MutableIntState,
    private val extraScrollingPx: MutableIntState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // The larger value wins; for example, a footer of 120 px and extra scrolling of 300 px
        // give 300 px.
        val height =
            maxOf(
                stickyFooterHeightPx.intValue,
                extraScrollingPx.intValue,
            )
        // The states hold pixels but height takes dp, so the current density converts them: 300 px
        // at density 2.0 becomes 150 dp.
        val density = LocalDensity.current
        Spacer(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(
                        with(density) {
                            height.toDp()
                        },
                    ),
        )
    }
}
