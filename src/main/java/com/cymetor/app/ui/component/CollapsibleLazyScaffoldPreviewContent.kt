package com.cymetor.app.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.cymetor.app.R
import com.cymetor.app.ui.util.preview.noOpFunction

private class CollapsibleLazyScaffoldPreviewContent(
    private val itemsCount: Int,
) {
    @Composable
    operator fun invoke() {
        // Renders itemsCount list entries and closing does nothing. Varying the count previews
        // content shorter or longer than the viewport.
        CollapsibleLazyScaffold(
            title = stringResource(id = R.string.lorem_ipsum_short),
            onClickClose = noOpFunction(),
            footerContent = footerContent,
            content = {
                items(count = itemsCount, itemContent = itemContent)
            },
        )
    }
}
