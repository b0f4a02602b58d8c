/*
 * Snaps a lazy list past its first item when scrolling stops partway into it. Each emitted pair is
 * the first visible index and its pixel offset. After a debounce, the list state is read again
 * through getFirstItemState, and the same check must still pass before an animated scroll to item
 * 1 is launched.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class FirstItemScrollCollector(
    private val tolerancePx: Int,
    private val listState: LazyListState,
    private val coroutineScope: CoroutineScope,
) : FlowCollector<Pair<Int, Int>> {
    override suspend fun emit(value: Pair<Int, Int>) {
        val (firstVisibleIndex, firstVisibleOffset) = value
        // With tolerancePx 10, (0, 5) and (2, 40) return at once, while (0, 40) goes on to the
        // debounce.
        if (firstVisibleIndex != 0 || firstVisibleOffset <= tolerancePx) {
            return
        }
        delay(TOP_BAR_SCROLLING_DEBOUNCE)
        // Only scroll past the first item if the list is still resting inside it after the debounce.
        val (delayedFirstVisibleIndex, delayedFirstVisibleOffset) =
            getFirstItemState(firstItemState = listState)
        if (delayedFirstVisibleIndex != 0 || delayedFirstVisibleOffset <= tolerancePx) {
            return
        }
        // Launched separately, so emit returns without waiting for the animation.
        coroutineScope.launch {
            listState.animateScrollToItem(index = 1)
        }
    }
}
