/*
 * Shows the large title as a lazy list item and writes its measured pixel height into the shared
 * largeTitleHeightPx state each time its layout is positioned, so other code can read that height.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned

private class LargeTitleItem(
    private val title: String,
    private val largeTitleHeightPx: MutableIntState,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        LargeTitle(
            modifier =
                Modifier.onGloballyPositioned {
                    largeTitleHeightPx.intValue = it.size.height
                },
            text = title,
        )
    }
}
