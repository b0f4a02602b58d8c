/*
 * Puts the education articles block into a lazy list item at the parent's full width with
 * horizontal padding, framed by equal gaps of twice DOUBLE_SPACING above and below.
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
import com.cymetor.app.ui.theme.Theme
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceArticle

private class EducationArticlesItem(
    private val horizontalPadding: Dp,
    private val currentTheme: Theme,
    private val articles: List<DiagnosticsAdviceArticle>,
    private val onArticleClick: (String) -> Unit
) {

    /**
     * Declared on LazyItemScope because fillParentMaxWidth exists only in that scope, so Content
     * must be called from inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING * 2))
        EducationArticles(
            modifier = Modifier
                .fillParentMaxWidth()
                .padding(horizontal = horizontalPadding),
            theme = currentTheme,
            articles = articles,
            onArticleClick = onArticleClick
        )
        Spacer(modifier = Modifier.height(Size.DOUBLE_SPACING * 2))
    }
}
