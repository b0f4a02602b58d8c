/*
 * Puts the long-term average section into a lazy list item at the parent's full width with
 * horizontal padding; unlike the neighbouring item classes, it adds no gaps of its own.
 */
package com.cymetor.app.ui.screen.insights.radonInsights

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.ui.screen.insights.RadonInsights

private class LongTermAverageItem(
    private val horizontalPadding: Dp,
    private val insights: RadonInsights,
    private val radonUnit: RadonUnit,
    private val textColor: Color
) {

    /**
     * Needs LazyItemScope for fillParentMaxWidth; insights, unit and text color pass through
     * unchanged.
     */
    @Composable
    fun LazyItemScope.Content() {
        LongTermAverageSection(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = horizontalPadding),
            insights = insights,
            unit = radonUnit,
            textColor = textColor
        )
    }
}
