/*
 * Renders one referral content entry inside a lazy list. The list calls this object with an item
 * index, and it draws the composable that matches that entry's subtype.
 */
package com.cymetor.app.ui.screen.referral

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ReferralContentItem(
    private val items: List<ReferralProgramState.Content>,
    private val descriptionTextColor: Color,
    private val linkColor: Color,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The list's item count must match items.size, since an out-of-range index throws here.
        // Paragraphs get descriptionTextColor; list items get only linkColor.
        when (val item = items[index]) {
            is ReferralProgramState.Content.ListItem -> ListItemContent(
                number = item.index,
                title = item.title,
                description = item.description,
                linkColor = linkColor
            )

            is ReferralProgramState.Content.Paragraph -> ParagraphContent(
                text = item.description,
                textColor = descriptionTextColor,
                linkColor = linkColor
            )
        }
    }
}
