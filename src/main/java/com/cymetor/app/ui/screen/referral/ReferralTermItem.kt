/*
 * Renders one terms entry in a lazy list by its index, choosing the body text, divider or header
 * composable from the entry's subtype.
 */
package com.cymetor.app.ui.screen.referral

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal class ReferralTermItem(
    private val items: List<ReferralProgramState.Term>,
    private val descriptionTextColor: Color
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Only Content is passed descriptionTextColor; Divider and Header get no color here. An
        // index outside items throws.
        when (val item = items[index]) {
            is ReferralProgramState.Term.Content -> TermsContent(
                item.text,
                descriptionTextColor
            )

            is ReferralProgramState.Term.Divider -> TermsDivider()
            is ReferralProgramState.Term.Header -> TermsHeader(item.text)
        }
    }
}
