/*
 * Converts domain referral program models into the screen's UI state. The content list becomes
 * paragraphs and numbered list entries, and the terms become a header, a divider and text rows.
 */
package com.cymetor.app.ui.screen.referral

import com.cymetor.shared.domain.referral.model.ProgramContent
import com.cymetor.shared.domain.referral.model.ReferralProgram
import com.cymetor.shared.domain.referral.model.ReferralProgramTerms

fun ReferralProgram.asUiState() = ReferralProgramState(
    referralId = referralId,
    rewardType = rewardType,
    title = title,
    content = content.asUiState(),
    terms = programTerms.asUiState(),
)

private fun List<ProgramContent>.asUiState() = buildList {
    // Worked example: Paragraph, ListItem, ListItem, Paragraph, ListItem yields list numbers 1, 2
    // and then 1, because the paragraph resets the counter.
    var index = 1
    this@asUiState.forEach { item ->
        val content = when (item) {
            is ProgramContent.Paragraph -> ReferralProgramState.Content.Paragraph(
                description = item.description,
            )

            is ProgramContent.ListItem -> ReferralProgramState.Content.ListItem(
                index = index,
                title = item.title,
                description = item.description,
            ).also { index++ }
        }
        // Consecutive list items are numbered; anything else restarts the numbering.
        if (item !is ProgramContent.ListItem) {
            index = 1
        }
        add(content)
    }
}

private fun ReferralProgramTerms.asUiState() = buildList {
    // The header appears only when a title exists, while the divider is always added. A terms
    // object with no title and null content therefore yields just the divider.
    title?.let { add(ReferralProgramState.Term.Header(text = it)) }
    add(ReferralProgramState.Term.Divider)
    content.orEmpty().map { ReferralProgramState.Term.Content(text = it) }.forEach(::add)
}
