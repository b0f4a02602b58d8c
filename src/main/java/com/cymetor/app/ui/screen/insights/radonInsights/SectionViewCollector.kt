/*
 * Reports, for each emitted list of visible lazy-list items, the first item whose top edge is not
 * scrolled above the viewport.
 */
package com.cymetor.app.ui.screen.insights.radonInsights

import androidx.compose.foundation.lazy.LazyListItemInfo
import com.cymetor.shared.ui.screen.insights.RadonSection
import kotlinx.coroutines.flow.FlowCollector

private class SectionViewCollector(
    private val onSectionView: (RadonSection) -> Unit
) : FlowCollector<List<LazyListItemInfo>> {

    override suspend fun emit(value: List<LazyListItemInfo>) {
        value
            .filter { it.offset >= 0 }
            .firstOrNull()
            ?.let {
                // The key must be a RadonSection or the cast throws; if no item qualifies, nothing
                // is reported.
                onSectionView(it.key as RadonSection)
            }
    }
}
