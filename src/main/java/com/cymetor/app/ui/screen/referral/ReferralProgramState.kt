/*
 * Immutable state for a referral program screen: a title, a reward type, body content of list
 * items or paragraphs, and terms of headers, dividers and text.
 */
package com.cymetor.app.ui.screen.referral

import com.cymetor.shared.domain.referral.model.RewardType

data class ReferralProgramState(
    val referralId: String,
    val rewardType: RewardType,
    val title: String,
    val content: List<Content>,
    val terms: List<Term>
) {
    sealed interface Content {
        data class ListItem(
            val index: Int,
            val title: String,
            val description: String
        ) : Content

        data class Paragraph(val description: String) : Content
    }

    sealed interface Term {
        data class Header(val text: String) : Term

        data object Divider : Term

        /**
         * Within Term, the name Content means this class rather than the outer
         * ReferralProgramState.Content.
         */
        data class Content(val text: String) : Term
    }
}
