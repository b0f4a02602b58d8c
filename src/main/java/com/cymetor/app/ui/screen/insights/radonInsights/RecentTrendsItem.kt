/*
 * Wraps the recent trends section as a lazy list item at the parent's full width with horizontal
 * padding.
 */
package com.cymetor.app.ui.screen.insights.radonInsights

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrend
import com.cymetor.shared.domain.model.RadonUnit

/**
 * Draws the recent trends section between fixed gaps; daysSinceUpdated is passed on as
 * missingDays.
 */
private class RecentTrendsItem(
    private val horizontalPadding: Dp,
    private val daysSinceUpdated: Int,
    private val recentTrends: DiagnosticsAdviceTrend,
    private val radonUnit: RadonUnit
) {

    /**
     * Callable only inside a lazy list item, since fillParentMaxWidth comes from LazyItemScope.
     */
    @Composable
    fun LazyItemScope.Content() {
        // The gap above is TRIPLE_SPACING while the gap below is twice SPACING, so the space
        // around this section is uneven unless those two values happen to match.
        Spacer(modifier = Modifier.height(Size.TRIPLE_SPACING))
        RecentTrendsSection(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = horizontalPadding),
            missingDays = daysSinceUpdated,
            adviceTrend = recentTrends,
            radonUnit = radonUnit
        )
        Spacer(modifier = Modifier.height(Size.SPACING * 2))
    }
}
