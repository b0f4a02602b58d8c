/*
 * Renders a CollapsibleLazyScaffold filled with placeholder text for previews: a short title, a
 * back action that does nothing, a sticky footer and itemsCount numbered rows. Construct it with a
 * row count, then call the instance as a composable.
 */
package com.cymetor.app.ui.component

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cymetor.app.R
import com.cymetor.app.ui.util.preview.noOpFunction

internal class CollapsibleLazyScaffoldPreviewContent(
    private val itemsCount: Int,
) {
    private val footerContent: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.lorem_ipsum_short))
    }
    /**
     * Each row adds its zero-based index to the same short text, so rows can be told apart; an
     * itemsCount of 0 gives no rows.
     */
    private val itemContent: @Composable LazyItemScope.(Int) -> Unit = { index ->
        Text(text = "${stringResource(id = R.string.lorem_ipsum_short)} $index")
    }

    @Composable
    operator fun invoke() {
        CollapsibleLazyScaffold(
            title = stringResource(id = R.string.lorem_ipsum_short),
            onBackArrowClicked = noOpFunction(),
            stickyFooterContent = footerContent,
            lazyContent = {
                items(count = itemsCount, itemContent = itemContent)
            },
        )
    }
}
